/*
 * Image view that shows the ad close icon and holds a close callback, resultClose, and an
 * AlertDialog reference for other code to set.
 */
package com.dratetia.support.ad.view;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import com.dratetia.support.ad.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class AdCloseView extends AppCompatImageView {

    public static final int DEFAULT_MODE = 0;


    public AdCloseView(Context context) {
        super(context);
        //创建图标
        setImageResource(R.drawable.svg_ad_close);

        // Clicks go to CloseClickListener, built with this view and 0, which is the same value as
        // DEFAULT_MODE.
        this.setOnClickListener(new CloseClickListener(this, 0));
    }

    /**
     * 关闭回调
     */
    public Function0<Unit> resultClose;
    public AlertDialog dialog;

    public final Function0<Unit> getResultClose() {
        return resultClose;
    }

    public final void setResultClose(Function0<Unit> resultClose) {
        this.resultClose = resultClose;
    }


}
