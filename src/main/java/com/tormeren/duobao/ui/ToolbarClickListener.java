/*
 * Handles the toolbar buttons of the browser fragment. Action 0 navigates back. Any other action
 * closes the page, and first returns to the main screen when the fragment is a type-1 page with a
 * count of one.
 */
package com.tormeren.duobao.ui;

import android.content.Intent;
import android.view.View;

import com.tormeren.duobao.ui.main.MainActivity;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final CommonBrowserFragment fragment;

    public ToolbarClickListener(CommonBrowserFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                //返回上一页
                CommonBrowserFragment fragment = this.fragment;
                fragment.goBack();
                return;
            }
            default: {
                //关闭页面
                CommonBrowserFragment fragment = this.fragment;
                // For pageType 1 with pageCount 1, MainActivity is started with CLEAR_TOP before
                // closing. With pageCount 2, the page just closes.
                if (fragment.pageType == 1 && fragment.pageCount == 1) {
                    //回到首页
                    Intent intent = new Intent(view.getContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    fragment.startActivity(intent);
                }
                //关闭自己
                fragment.closePage();
                return;
            }
        }
    }
}
