/*
 * Sits behind each client proxy and forwards calls to one server instance that it creates itself.
 * The constructor builds that instance through the class's no-arg constructor. invoke then finds a
 * public method with the same name and parameter types and calls it. Four lifecycle method names
 * are refused and logged. Any exception from lookup or from the call is logged and swallowed, and
 * the proxy returns the default value for the method's return type.
 */
package com.dratetia.support.courier;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CourierInvocationHandler implements InvocationHandler {
    /**
     * One object per handler; every call made through the proxy goes to it, so its state persists
     * between calls.
     */
    public Object implementation = null;
    public Class implClass;

    /**
     * Needs an accessible no-arg constructor. Failures are logged and rethrown, and getClient's
     * catch blocks turn them into a null client.
     */
    public CourierInvocationHandler(Class implClass) throws InstantiationException, IllegalAccessException {
        this.implClass = implClass;

        try {
            implementation = implClass.newInstance();
        } catch (InstantiationException e) {
            Log.e("Courier", "instantiate class " + implClass.getSimpleName() + " failed!");
            throw e;
        } catch (IllegalAccessException e) {
            Log.e("Courier", "no access to instantiate class " + implClass.getSimpleName());
            throw e;
        }
    }

    /**
     * Gives Java's zero value for the return type: null for reference types, false for boolean,
     * '\0' for char and 0 of the matching width for numbers. void.class is primitive but matches
     * no check, so it falls through to null. For primitive types isAssignableFrom is true only for
     * the identical type, so each check picks exactly one type.
     */
    public final Object defaultReturnValue(Method method) {
        Class<?> r = method.getReturnType();

        if (!r.isPrimitive()) {
            return null;
        }

        if (r.isAssignableFrom(boolean.class)) {
            return false;
        }

        if (r.isAssignableFrom(char.class)) {
            return '\0';
        }

        if (r.isAssignableFrom(byte.class)) {
            return (byte) 0;
        }

        if (r.isAssignableFrom(short.class)) {
            return (short) 0;
        }

        if (r.isAssignableFrom(int.class)) {
            return 0;
        }

        if (r.isAssignableFrom(long.class)) {
            return 0L;
        }

        if (r.isAssignableFrom(float.class)) {
            return 0.0F;
        }

        if (r.isAssignableFrom(double.class)) {
            return 0.0D;
        }

        return null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            String methodName = method.getName();

            // These four names are hooks the registry runs itself. Calls to them through the proxy
            // are logged and answered with the default instead of reaching the server.
            if (TextUtils.equals(methodName, "onApplication")) {
                Log.e("Courier", "init() is called only by CLCourier automatically, do not call it by yourself!");
                return defaultReturnValue(method);
            }

            if (TextUtils.equals(methodName, "onAppStart")) {
                Log.e("Courier", "onAppStart() is called only by CLCourier automatically, do not call it by yourself!");
                return defaultReturnValue(method);
            }

            if (TextUtils.equals(methodName, "onAppExit")) {
                Log.e("Courier", "onAppExit() is called only by CLCourier automatically, do not call it by yourself!");
                return defaultReturnValue(method);
            }

            if (TextUtils.equals(methodName, "handleScheme")) {
                Log.e("Courier", "handleScheme() is called only by CLCourier with handleSchemeByOtherModule(), do not call it by yourself!");
                return defaultReturnValue(method);
            }

            // getMethod sees only public methods, inherited ones included. If nothing matches, the
            // NoSuchMethodException lands in the generic catch and returns the default.
            Method m = implClass.getMethod(method.getName(), method.getParameterTypes());
            return m.invoke(implementation, args);
        } catch (IllegalAccessException e) {
            Log.e("Courier", "Cannot invoke corresponding method of implementation! please check it out!");
            e.printStackTrace();
            return defaultReturnValue(method);
        } catch (IllegalArgumentException e) {
            Log.e("Courier", "Cannot invoke corresponding method of implementation! please check it out!");
            e.printStackTrace();
            return defaultReturnValue(method);
        } catch (InvocationTargetException e) {
            Log.e("Courier", "Cannot invoke corresponding method of implementation! please check it out!");
            e.printStackTrace();
            return defaultReturnValue(method);
        } catch (Exception e) {
            Log.e("Courier", "Cannot invoke method!");
            e.printStackTrace();
            return defaultReturnValue(method);
        }
    }
}
