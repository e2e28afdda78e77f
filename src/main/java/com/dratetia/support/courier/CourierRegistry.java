/*
 * Holds a shared registry that modules fill by loading their index classes, whose static blocks
 * add servers by key and activity routes. getClient turns an interface annotated with
 * CourierInject into a cached dynamic proxy over the class of the matching server. findRoute,
 * buildIntent and the start methods resolve a request's group and name to a registered activity
 * and launch it. loadModules must run first; before it the maps are empty, so clients come back
 * null and starts return false.
 */
package com.dratetia.support.courier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import deeplink.CourierClient;
import app.deeplink.DeepLinkHandler;
import com.dratetia.support.courier.annotation.CourierInject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import route.CourierRequest;
import route.CourierRoute;
import route.RouteMatcher;

public final class CourierRegistry {
    /**
     * Index classes write into this one object, so the registry's state exists once per process.
     */
    public static CourierRegistry instance = new CourierRegistry();
    public final Map<String, DeepLinkHandler> servers = new ConcurrentHashMap<>();
    /**
     * Caches one proxy per client interface, so repeated getClient calls return the same object.
     */
    public final Map<Class, CourierClient> proxies = new ConcurrentHashMap<>();
    public RouteMatcher matcher;
    public final List<CourierRoute> routes;
    /**
     * Lists each group's routes in registration order. findRoute returns the first of them when a
     * request has no name.
     */
    public final Map<String, List<CourierRoute>> routesByGroup;
    /**
     * Keyed by className, so a later route for the same activity replaces the earlier entry.
     */
    public final Map<String, CourierRoute> routesByName;
    /** The host app's name and package, which modules read to tell the app apart. */
    public final AppInfo appInfo = new AppInfo();

    public static class AppInfo {
        public String appName;
        public String packageName;
    }

    public CourierRegistry() {
        routes = new ArrayList<>();
        routesByGroup = new HashMap<>();
        routesByName = new HashMap<>();
        matcher = new RouteMatcher(0);
    }

    /**
     * Every route is appended to routes. It goes into the group and class-name indexes only when
     * those fields are non-empty.
     */
    public void addRoute(CourierRoute route) {
        routes.add(route);
        if (!TextUtils.isEmpty(route.group)) {
            if (!routesByGroup.containsKey(route.group)) {
                routesByGroup.put(route.group, new ArrayList<CourierRoute>());
            }

            routesByGroup.get(route.group).add(route);
        }

        if (!TextUtils.isEmpty(route.className)) {
            routesByName.put(route.className, route);
        }
    }

    /**
     * Uppercases only an ASCII lowercase first letter: 'c' (99) minus 32 gives 'C' (67), so
     * "clfeedback" becomes "Clfeedback". The key must be non-empty, because chars[0] is read
     * unchecked.
     */
    public final String capitalize(String key) {
        char[] chars = key.toCharArray();
        if (chars[0] >= 'a' && chars[0] <= 'z') {
            chars[0] = (char) (chars[0] - 32);
            key = String.valueOf(chars);
        }
        return key;
    }

    /**
     * Loads each module's index class, "app" -> AppCourierIndex beside this class, whose static
     * block registers the module's server and routes.
     */
    public void loadModules(String... modules) {
        for (String module : modules) {
            try {
                // For example, "clfeedback" loads
                // com.dratetia.support.courier.ClfeedbackCourierIndex. Class.forName initializes
                // the class, which runs its static registration block; a class is initialized only
                // once, so loading a module again registers nothing new.
                Class.forName(CourierRegistry.class.getPackage().getName() + "." + capitalize(module) + "CourierIndex");
            } catch (ClassNotFoundException e) {
                Log.e("Courier", "cannot find the index of module: " + module);
            }
        }
    }

    public <T extends CourierClient> T getClient(Class<T> clientType) {
        try {
            if (proxies.containsKey(clientType)) {
                return (T) proxies.get(clientType);
            }
            // If the interface has no CourierInject annotation, this throws NullPointerException,
            // and the generic catch turns it into null.
            String nickName = clientType.getAnnotation(CourierInject.class).value();

            if (!servers.containsKey(nickName)) {
                Log.e("Courier", "cannot find implementation with nick name: " + nickName + ". forget add module key when initialize CLCourier?");
                return null;
            }

            // The proxy is built over the server's class, not the registered instance. The handler
            // creates its own object, so it does not share the registered server's state,
            // including anything set in onAppStart.
            CourierClient proxy = (CourierClient) newProxy(clientType, servers.get(nickName).getClass());
            proxies.put(clientType, proxy);
            return (T) proxy;
        } catch (ClassCastException e) {
            Log.e("Courier", "cannot create proxy!");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Log.e("Courier", "cannot find class with nick name: " + servers);
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Courier", "cannot create proxy!");
            e.printStackTrace();
        }

        return null;
    }

    @Nullable
    public final CourierRoute findRoute(CourierRequest request) {
        // A null request throws here rather than returning null.
        Objects.requireNonNull(request);
        String name = null;
        if (!TextUtils.isEmpty(name) && routesByName.containsKey(name)) {
            return routesByName.get(name);
        }

        //使用group和name查找路由
        for (CourierRoute route : routes) {
            // Returns the route in request.group whose name equals request.name, or the group's
            // first route if request.name is empty. It returns null when the group is unknown, no
            // name matches or no routes exist. Example: group "clfeedback" with name
            // "fillFeedback" gives the FillFeedbackActivity route.
            if (routesByGroup.containsKey(request.group)) {
                List<CourierRoute> matches = routesByGroup.get(request.group);

                if (!TextUtils.isEmpty(request.name)) {
                    for (CourierRoute candidate : matches) {
                        if (TextUtils.equals(candidate.name, request.name)) {
                            return candidate;
                        }
                    }
                } else {
                    return matches.get(0);
                }
            }
        }

        return null;
    }

    /**
     * The proxy implements only clientType and lives in that interface's class loader.
     * Instantiation errors from the handler propagate to getClient.
     */
    public final CourierClient newProxy(Class clientType, Class serverClass) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        return (CourierClient) Proxy.newProxyInstance(
                clientType.getClassLoader(),
                new Class[]{clientType},
                new CourierInvocationHandler(serverClass));
    }

    @Nullable
    public final Intent buildIntent(Context context, @Nullable CourierRoute route, @NonNull CourierRequest request) {
        if (route == null) {
            return null;
        }

        Intent intent = new Intent();
        intent.setClassName(context, route.className);
        // Returns null when no installed activity matches the class name, so the start methods
        // report false instead of launching.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return null;
        }

        // The request's extras become intent extras; with no extras the intent carries none.
        Bundle extras = request.extras;
        if (extras != null) {
            intent.putExtras(extras);
        }

        // Starting an activity from a non-Activity context needs a new task. An Activity context
        // keeps the caller's task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Servers are visited in the map's iteration order, not registration order. One server
     * throwing is logged and does not stop the rest.
     */
    public void notifyAppStart() {
        for (DeepLinkHandler server : servers.values()) {
            try {
                server.onAppStart();
            } catch (Throwable e) {
                Log.e("Courier", "invoke onAppStart method in: " + server + " failed!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true once an intent is built and handed to startActivity; false means no route was
     * found or the activity did not resolve.
     */
    public boolean startActivity(Context context, @NonNull CourierRequest request) {
        Intent intent = buildIntent(context, findRoute(request), request);
        if (intent != null) {
            context.startActivity(intent, null);
            return true;
        }
        return false;
    }

    public boolean startActivityForResult(Activity activity, @NonNull CourierRequest request, int requestCode) {
        Intent intent = buildIntent(activity, findRoute(request), request);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode, null);
            return true;
        }
        return false;
    }

    /**
     * The fragment must have a context, because buildIntent uses it to set the class name and
     * resolve the activity.
     */
    public boolean startActivityForResult(Fragment fragment, @NonNull CourierRequest request, int requestCode) {
        Intent intent = buildIntent(fragment.getContext(), findRoute(request), request);
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode, null);
            return true;
        }
        return false;
    }
}
