/*
 * Shows the activity's progress bar while a page loads and hides it once progress reaches 50.
 */
package app.feedback;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dratetia.module.feedback.FeedbackActivity;

public class FeedbackWebChromeClient extends WebChromeClient {
    public final FeedbackActivity activity;

    public FeedbackWebChromeClient(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // 8 and 0 are View.GONE and View.VISIBLE; for example, progress 49 shows the bar and 50
        // hides it.
        if (progress >= 50) {
            this.activity.progressBar.setVisibility(8);
        } else {
            this.activity.progressBar.setVisibility(0);
        }
        super.onProgressChanged(webView, progress);
    }
}
