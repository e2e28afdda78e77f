/*
 * Offers one shared instance with two helpers: a percentage roll for task rewards, and a toolbar
 * adjustment that grows the toolbar by the status bar height on Android M and above.
 */
package com.tormeren.duobao.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.view.ViewCompat;

import com.dratetia.support.clutils.utils.DimensionUtils;

import kotlin.random.Random;
import kotlin.text.StringsKt;

@StabilityInferred(parameters = 0)
public final class Utils {
    public static final Utils INSTANCE = new Utils();

    /**
     * Adds paddingTop to the toolbar's current top padding, then gives layo the target height and
     * full width and applies it. layo is changed even when toolbar is null.
     */
    @Keep
    private final void resizeToolbar(ViewGroup.LayoutParams layo, View toolbar, int paddingTop, int targetHeight) {
        if (toolbar != null) {
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + paddingTop,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }

        layo.height = targetHeight;
        layo.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (toolbar != null) {
            toolbar.setLayoutParams(layo);
        }
    }

    /**
     *
     * @param taskRewardProbability 概率，百分比
     * @return 随机命中时返回 true
     */
    public final boolean rollPercentage(String taskRewardProbability) {
        // Null or blank text counts as a miss; text that is not an integer makes Integer.parseInt
        // throw NumberFormatException.
        if (taskRewardProbability == null || StringsKt.isBlank(taskRewardProbability)) {
            return false;
        }
        int percentage = Integer.parseInt(taskRewardProbability);
        // nextInt(1, 100) excludes 100, so roundNum is 1 to 99. "50" hits on 50 of the 99 values,
        // "0" never hits and "100" always does.
        int roundNum = Random.Default.nextInt(1, 100);
        if (roundNum <= percentage) {
            return true;
        }
        return false;
    }

    public final void adjustToolbarForStatusBar(Context context, View toolbar, final ViewGroup.LayoutParams layo) {
        // Does nothing below Android M or when the toolbar is null.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (toolbar != null) {
                int sdkToolbarHeight = ViewCompat.getMinimumHeight(toolbar);
                // A minimum height of 0 means none was set, so 48dp is used instead.
                int toolbarHeight = sdkToolbarHeight == 0 ? DimensionUtils.dpToPx(48f) : sdkToolbarHeight;

                Resources res = context.getResources();
                // Looks up the platform status_bar_height dimension by name and falls back to 25dp
                // if it is 0. Example: a 48dp toolbar with a 24dp status bar gets 24dp more top
                // padding and a height of 72dp.
                int status_bar_height = context.getResources().getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
                if (status_bar_height == 0) {
                    status_bar_height = DimensionUtils.dpToPx(25f);
                }

                resizeToolbar(layo, toolbar, status_bar_height, toolbarHeight + status_bar_height);
            }
        }
    }


}
