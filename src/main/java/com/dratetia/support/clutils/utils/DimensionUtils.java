package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;

public class DimensionUtils {

    /**
     * 使用 {@link Context} 转换 dp 到 px
     *
     * @param context 上下文
     * @param dp      dp 值
     * @return px 值 {@code int}
     */
    public static int contextDipToPx(@NonNull Context context, @Dimension(unit = Dimension.DP) int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 警告：注意 {@link Resources#getSystem()} 调用的是系统 {@link Resources}，在不同機型上可能差别较大，请谨慎使用该方法。
     * 建议使用：{@link #contextDipToPx(Context, int)}
     *
     * @param dp dp 值
     * @return px 值 {@code int}
     */
    @Deprecated
    public static int systemDipToPx(float dp) {
        return (int) systemDipToPxFloat(dp);
    }

    /**
     * 警告：注意 {@link Resources#getSystem()} 调用的是系统 {@link Resources}，在不同機型上可能差别较大，请谨慎使用该方法。
     * 建议使用：{@link #contextDipToPx(Context, int)}
     *
     * @param dp dp 值
     * @return px 值 {@code float}
     */
    @Deprecated
    public static float systemDipToPxFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 警告：注意 {@link Resources#getSystem()} 调用的是系统 {@link Resources}，在不同機型上可能差别较大，请谨慎使用该方法。
     * 建议使用：{@link #contextDipToPx(Context, int)}
     *
     * @param px px 值
     * @return dp 值 {@code int}
     */
    @Deprecated
    public static int systemPxToDip(float px) {
        return (int) systemPxToDipFloat(px);
    }

    /**
     * 警告：注意 {@link Resources#getSystem()} 调用的是系统 {@link Resources}，在不同機型上可能差别较大，请谨慎使用该方法。
     * 建議使用：{@link #contextDipToPx(Context, int)}
     *
     * @param px px 值
     * @return dp 值 {@code float}
     */
    @Deprecated
    public static float systemPxToDipFloat(float px) {
        return px / ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /** dp to px through the system metrics, rounded down. */
    public static int dp(float dp) {
        return (int) systemDipToPxFloat(dp);
    }

    public static int dpToPx(float dp) {
        return (int) systemDipToPxFloat(dp);
    }

    public static float dpToPxFloat(float dp) {
        return systemDipToPxFloat(dp);
    }

    public static int dip2px(float dp) {
        return (int) systemDipToPxFloat(dp);
    }

    public static int dp2px(float dp) {
        return (int) systemDipToPxFloat(dp);
    }

    public static int pxToDp(float px) {
        return systemPxToDip(px);
    }
}
