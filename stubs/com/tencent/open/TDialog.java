// Stand-in for the QQ open SDK's web dialog (the QQ SDK is served by no registry): a dialog that
// shows the given page, with the app id of the token added to its url.
package com.tencent.open;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.tencent.connect.auth.QQToken;

public class TDialog extends Dialog {
    /** The page it shows. */
    public final String url;

    public TDialog(Context context, String action, String url, Object listener, QQToken token) {
        super(context);
        this.url = url + "appid=" + token.getAppId();
        WebView webView = new WebView(context);
        webView.loadUrl(this.url);
        setContentView(webView);
    }
}
