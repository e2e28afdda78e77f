/*
 * Opens a bottom popup menu for choosing how to add a photo to the feedback form. On each click it
 * first hides the soft keyboard. It then builds the menu once and keeps it in the adapter's
 * selectPhotoMenu field, so later clicks show the same PopupWindow again. The take-photo,
 * select-picture and cancel entries each get a listener holding this same adapter.
 */
package com.dratetia.module.feedback.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratetia.module.feedback.R;

import photomenu.CancelSelectClickListener;
import photomenu.SelectPictureClickListener;
import photomenu.TakePhotoClickListener;

public class AddPhotoClickListener implements View.OnClickListener {
    public final FeedbackSelectPhotoAdapter adapter;

    public AddPhotoClickListener(FeedbackSelectPhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // adapter.context is cast to Activity, so the adapter must be built with an Activity
        // context or this throws ClassCastException. When no view has focus, the keyboard is left
        // as it is.
        View view = ((Activity) adapter.context).getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The menu is built only on the first click, so its entry listeners are bound once and
        // keep the adapter that created them.
        if (adapter.selectPhotoMenu == null) {
            @SuppressLint("InflateParams")
            View fileSortTypeView = View.inflate(adapter.context, R.layout.clfb_select_picture_dialog, null);
            TextView takePictureView = fileSortTypeView.findViewById(R.id.take_photo_tv);
            TextView selectPictureView = fileSortTypeView.findViewById(R.id.select_picture_tv);
            TextView cancelView = fileSortTypeView.findViewById(R.id.cancel_tv);
            takePictureView.setOnClickListener(new TakePhotoClickListener(adapter));
            selectPictureView.setOnClickListener(new SelectPictureClickListener(adapter));
            cancelView.setOnClickListener(new CancelSelectClickListener(adapter));
            // The menu is as wide as the screen and as tall as its inflated content.
            adapter.selectPhotoMenu = new PopupWindow(fileSortTypeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //点击弹窗外部关闭弹窗
            adapter.selectPhotoMenu.setOutsideTouchable(true);
            adapter.selectPhotoMenu.setTouchable(true);
            adapter.selectPhotoMenu.setAnimationStyle(R.style.clfb_SelectPhotoMenu);
            // A transparent background drawable is set so the popup has a background without
            // drawing one over the layout.
            adapter.selectPhotoMenu.setBackgroundDrawable(new ColorDrawable(0));
            // ADJUST_RESIZE lets the popup window resize when the soft keyboard appears.
            adapter.selectPhotoMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // adapter.recyclerView serves as the anchor for the window, and the menu is pinned to the
        // bottom edge with zero offsets, so that field must be set before the first click.
        adapter.selectPhotoMenu.showAtLocation(adapter.recyclerView, Gravity.BOTTOM, 0, 0);
    }
}
