// Stand-in for the web view of the Tongdun captcha SDK (no registry serves it): the page that shows the
// captcha; the sensor collector reads only its context.
package cn.tongdun.captchalib.view;

import android.content.Context;
import android.webkit.WebView;

public class TDWebView extends WebView {

    public TDWebView(Context context) {
        super(context);
    }
}
