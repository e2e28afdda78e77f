/*
 * WebView client for the feedback page: the first URL request loads inside the WebView, and each
 * later one goes to AppCourierClient.openUrl when that client is registered.
 */
package app.feedback;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratetia.module.feedback.FeedbackActivity;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierRegistry;

public class FeedbackWebViewClient extends WebViewClient {
    public final FeedbackActivity activity;
 public  boolean firstLoad = true;

    public FeedbackWebViewClient(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        // The transparent background and software layer are applied after every page finish,
        // reloads included.
        this.activity.webView.setBackgroundColor(0);
        this.activity.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // firstLoad is per client instance, so only the first request it sees stays in the
        // WebView; if no courier client is registered, later URLs also load in place.
        if (this.firstLoad) {
            this.firstLoad = false;
            return false;
        }
        AppCourierClient client = CourierRegistry.instance.getClient(AppCourierClient.class);
        if (client == null) {
            return false;
        }
        client.openUrl(this.activity, str, null);
        return true;
    }
}
