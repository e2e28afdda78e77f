/*
 * Sends an immediate bare result with code 1 for the call, then returns the named query parameter,
 * or null when it is absent.
 */
package app.jsbridge;

import android.net.Uri;
import android.webkit.WebView;

import com.dratetia.support.clwebview.CLWebViewClient;

public final class JsBridgeUtils {

    public static String callWithQueryParam(String callbackId, CLWebViewClient callback, WebView view, Uri uri, String param) {
        callback.sendResult(view, JsResult.create(callbackId));
        return uri.getQueryParameter(param);
    }

}
