/*
 * Hosts a CommonBrowserFragment built from the launching intent's extras and forwards back presses
 * to it through ActivityListener. init reads news_url, and when its cl_hide_nav query parameter is
 * 1 it hides the toolbar and makes the status bar transparent. startBrowser normalizes the URL and
 * sends non-http links from activities to DeepLinkRouter, falling back to starting the intent.
 */
package com.tormeren.duobao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tormeren.duobao.utils.DeepLinkRouter;
import com.dratetia.support.clutils.utils.StatusBarUtil;
import com.gewi.zcdzt.R;

/**
 * 包含WebView的activity
 */
public class CommonBrowserActivity extends BaseActivity {

    public ActivityListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    public void init() {
        String url = getIntent().getStringExtra("news_url");
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                String cl_hideNavFlag = uri.getQueryParameter("cl_hide_nav");
                if (TextUtils.equals("1", cl_hideNavFlag)) {
                    toolbar.setVisibility(View.GONE);
                    StatusBarUtil.setSystemUiFlags(this, true);
                    StatusBarUtil.setStatusBarColor(this, 0);
                }
            } catch (UnsupportedOperationException e) {
                // 非层级结构的 URI 无法读取查询参数
            }
        }
        // The fragment is built from the intent's extras, which include news_url.
        CommonBrowserFragment webViewFragment = CommonBrowserFragment.newInstance(getIntent().getExtras());
        listener = webViewFragment;
        // commitNow attaches the fragment before init returns; allowing state loss lets the commit
        // go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, webViewFragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // listener is set in init, which BaseActivity.onCreate calls. A true return means the
        // fragment has consumed the back press.
        if (listener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public static void startBrowser(Context context, Intent intent, Bundle extras) {
        if (context == null || intent == null) {
            return;
        }
        String url = intent.getStringExtra("news_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("url:")) {
            url = url.replace("url:", "");
            intent.putExtra("news_url", url);
        }
        boolean bDeepLink = false;
        // Only an activity context can route a deep link; if DeepLinkRouter returns false, the
        // intent is started as a normal browser page.
        if (!url.startsWith("http") && !url.startsWith("https")
                && context instanceof Activity) {
            Activity activity = (Activity) context;
            Uri uri = Uri.parse(url);
            bDeepLink = DeepLinkRouter.handleUri(activity, uri, extras);
        }
        if (!bDeepLink) {
            context.startActivity(intent);
        }

    }

    /**
     * Convenience wrapper that passes no extras to the deep link router.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, CommonBrowserActivity.class);
        intent.putExtra("news_url", url);
        startBrowser(context, intent, null);
    }

    /**
     * 处理返回键，返回 true 时表示已消费返回事件
     */
    public interface ActivityListener {
        public boolean onBackPressed();
    }
}
