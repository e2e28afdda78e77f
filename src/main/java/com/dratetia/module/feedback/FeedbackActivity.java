package com.dratetia.module.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.feedback.BaseFeedbackActivity;
import app.feedback.FeedbackWebChromeClient;
import app.feedback.FeedbackWebViewClient;
import app.feedback.FillFeedbackClickListener;
import app.feedback.MenuClickListener;
import app.feedback.UnreadCallback;
import app.feedback2.FeedbackConfigLoader;
import app.remote.FeedbackApi;
import feedback.FeedbackConfig;
import service.ServiceLocator;

/**
 * The feedback home: the questions page (the qa url of the feedback config), a button to write
 * feedback and the records in the menu, with a dot while a reply is unread.
 */
public class FeedbackActivity extends BaseFeedbackActivity {
    public WebView webView;
    public ProgressBar progressBar;
    public View unreadIndicator;

    @Override
    public int getLayoutId() {
        return R.layout.clfb_activity_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.clfb_feedback));
        webView = findViewById(R.id.fb_qa_webview);
        progressBar = findViewById(R.id.fb_qa_progress);
        unreadIndicator = findViewById(R.id.fb_unread_dot);
        toolbar.getMenu().add(0, 1, 0, R.string.clfb_records);
        toolbar.setOnMenuItemClickListener(new MenuClickListener(this));
        findViewById(R.id.fb_fill_btn).setOnClickListener(new FillFeedbackClickListener(this));
        webView.setWebViewClient(new FeedbackWebViewClient(this));
        webView.setWebChromeClient(new FeedbackWebChromeClient(this));
        FeedbackConfig config = FeedbackConfigLoader.getConfig(this);
        if (config != null && config.homeConfig != null && !TextUtils.isEmpty(config.homeConfig.qaUrl)) {
            webView.loadUrl(config.homeConfig.qaUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceLocator.get(FeedbackApi.class).checkReadStatus().enqueue(new UnreadCallback(this));
    }
}
