/*
 * Adjusts the status bar of an activity's window: its background color, whether its icons and text
 * are drawn light or dark, and whether content is laid out beneath it. The activity-taking setters
 * return without effect below API level M, for a null activity, or when the activity has no
 * window. Icon appearance goes through a WindowInsetsControllerCompat from getInsetsController,
 * which keeps one controller per live ComponentActivity in a shared static map and drops it when
 * that activity is destroyed. On API level R exactly, the legacy system UI visibility flag is used
 * instead, or restored after a color change.
 */
package com.dratetia.support.clutils.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

public final class StatusBarUtil {

    /**
     * 设置状态栏字体及图标颜色
     *
     * @param activity  context
     * @param bDarkIcon 为 true 时状态栏字体及图标显示为浅色，否则为深色
     */
    public static void setLightStatusBar(@Nullable Activity activity, boolean bDarkIcon) {
        if (!isMarshmallowOrAbove() || activity == null || activity.getWindow() == null) {
            return;
        }
        // Applies the icon appearance first, then turns on the layout flags so content extends
        // under the status bar.
        setAppearanceLightStatusBars(activity, bDarkIcon);
        setSystemUiFlags(activity, true);
    }

    /**
     * 设置或清除内容延伸到状态栏下的布局标志
     */
    public static void setSystemUiFlags(@Nullable Activity activity, boolean enable) {
        if (!isMarshmallowOrAbove() || activity == null || activity.getWindow() == null) {
            return;
        }

        // Both branches make the same call, so from API level M upward the flags are set or
        // cleared in the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setFullscreenFlags(activity.getWindow(), enable);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setFullscreenFlags(activity.getWindow(), enable);
        }
    }

    /**
     * Enabling adds both the fullscreen-layout and stable-layout flags; disabling clears only the
     * fullscreen-layout flag, so LAYOUT_STABLE stays set once added. Other visibility bits on the
     * decor view are kept, because the value is read, changed and written back.
     */
    public static void setFullscreenFlags(Window window, boolean enable) {
        final View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        if (enable) {
            systemUiVisibility |= (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * Holds one cached controller per ComponentActivity. Entries are added by getInsetsController
     * and removed by CacheController on ON_DESTROY, so an activity stays in the map only while it
     * is alive.
     */
    public static final Map<ComponentActivity, CacheController> controllerCache = new HashMap<>();

    public static WindowInsetsControllerCompat getInsetsController(Activity activity) {
        // Activities without a lifecycle, and ones already destroyed, get a fresh controller that
        // is not cached. A destroyed lifecycle delivers no later ON_DESTROY, so a cached entry for
        // it could never be removed.
        if (!(activity instanceof ComponentActivity)) {
            return createInsetsController(activity);
        }

        ComponentActivity liveDataVisitor = (ComponentActivity) activity;
        if (liveDataVisitor.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return createInsetsController(activity);
        }

        // On a cache hit the stored controller is returned, so repeated calls for the same
        // activity share one instance.
        CacheController cache = controllerCache.get(activity);
        if (cache != null) {
            return cache.insetsController;
        }

        WindowInsetsControllerCompat insetsController = createInsetsController(activity);
        cache = new CacheController(insetsController, liveDataVisitor);

        // 观察 activity 生命周期， 结束后释放缓存， 防止内存泄漏
        liveDataVisitor.getLifecycle().addObserver(cache);
        controllerCache.put(liveDataVisitor, cache);
        return insetsController;
    }


    /**
     * Lifecycle observer that holds one cached controller and its activity key, and removes that
     * key from controllerCache when the activity is destroyed.
     */
    public static class CacheController implements LifecycleEventObserver {
        public final WindowInsetsControllerCompat insetsController;
        public final ComponentActivity            activity;

        public CacheController(WindowInsetsControllerCompat insetsController, ComponentActivity activity) {
            this.insetsController = insetsController;
            this.activity = activity;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                controllerCache.remove(activity);
            }
        }
    }

    /**
     * Builds a controller from the activity's window and its content view; getInsetsController
     * uses it whenever caching is skipped or no entry exists yet.
     */
    public static WindowInsetsControllerCompat createInsetsController(Activity activity) {
        return WindowCompat.getInsetsController(activity.getWindow(), activity.findViewById(android.R.id.content));
    }

    public static int statusBarFlag;

    /**
     * 设置状态栏颜色
     *
     * @param activity Activity
     * @param color    状态栏颜色值
     */
    public static void setStatusBarColor(@Nullable Activity activity, int color) {
        if (!isMarshmallowOrAbove() || activity == null || activity.getWindow() == null) {
            return;
        }
        // On API level R exactly, the current light-icon state is read before the color change and
        // written back afterwards, so the icons keep their appearance; other levels skip both
        // steps.
        boolean needFix = Build.VERSION.SDK_INT == Build.VERSION_CODES.R;
        boolean isDarkLightStatusBar = needFix
                && getInsetsController(activity).isAppearanceLightStatusBars();
        // The window has to draw system bar backgrounds for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
        if (needFix) {
            getInsetsController(activity).setAppearanceLightStatusBars(isDarkLightStatusBar);
        }
    }

    /**
     * 设置状态栏字体及图标颜色
     *
     * @param activity  Activity
     * @param bDarkIcon 为 true 时状态栏字体及图标显示为浅色，否则为深色
     */
    public static void setAppearanceLightStatusBars(@Nullable Activity activity, boolean bDarkIcon) {
        if (!isMarshmallowOrAbove() || activity == null || activity.getWindow() == null) {
            return;
        }
        // On API level R, the legacy light-status-bar flag is cleared for light icons and set for
        // dark ones. On other levels, the controller is told the bar is light exactly when
        // bDarkIcon is false, giving the same result.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            int oldVis = activity.getWindow().getDecorView().getSystemUiVisibility();
            int newVis = bDarkIcon ? oldVis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : oldVis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(newVis);
        } else {
            getInsetsController(activity).setAppearanceLightStatusBars(!bDarkIcon);
        }
    }

    /**
     * Serves as the gate for each activity-taking setter; API level M is where light status bar
     * icons first became available.
     */
    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
