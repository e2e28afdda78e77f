/*
 * Base for detectors that track whether a view is on screen and report changes through a listener;
 * subclasses supply each operation.
 */
package com.dratetia.support.ad.utils.screenDetector;

import android.view.View;

public abstract class ScreenDetector {


    public final ScreenVisibilityListener listener;


    public ScreenDetector(View view, ScreenVisibilityListener listener) {
        this.listener = listener;
    }

    public abstract void start();

    public abstract void stop();

    public abstract boolean isOnScreen();

    public abstract void release();
}
