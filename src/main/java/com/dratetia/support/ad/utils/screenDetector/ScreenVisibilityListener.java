/*
 * Receives a callback when a watched view becomes visible on screen and when it becomes hidden.
 */
package com.dratetia.support.ad.utils.screenDetector;

public interface ScreenVisibilityListener {
    void onScreenVisible();
    void onScreenHidden();
}
