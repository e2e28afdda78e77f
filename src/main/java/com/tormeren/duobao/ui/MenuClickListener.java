/*
 * Handles the browser toolbar menu: one item opens the fragment's url in an external app that
 * handles ACTION_VIEW, and the other reloads the web view.
 */
package com.tormeren.duobao.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.gewi.zcdzt.R;

/**
 * 菜单栏点击事件
 */
public class MenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final CommonBrowserFragment fragment;

    public MenuClickListener(final CommonBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.sub_menu_open_with_browser) {
            Uri uri = Uri.parse(fragment.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity guards startActivity, which would throw if no app can handle the
            // URI; the toast covers that case.
            if (intent.resolveActivity(fragment.mContext.getPackageManager()) != null) {
                fragment.startActivity(intent);
            } else {
                Toast.makeText(fragment.mContext, "没有找到浏览器程序",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.sub_menu_refresh) {
            if (fragment.webView != null) {
                fragment.webView.reload();
            }
        }
        // Returns true for every item, including unknown ids, which marks the click as handled.
        return true;
    }
}
