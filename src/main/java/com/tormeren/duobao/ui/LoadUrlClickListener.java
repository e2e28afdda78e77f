/*
 * A click loads the fixed URL into the fragment's web view, and does nothing once that web view is
 * null.
 */
package com.tormeren.duobao.ui;

import android.view.View;

public class LoadUrlClickListener implements View.OnClickListener {
    public final String url;
    public final CommonBrowserFragment fragment;

    public LoadUrlClickListener(CommonBrowserFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (fragment.webView != null) {
            fragment.webView.loadUrl(url);
        }
    }
}
