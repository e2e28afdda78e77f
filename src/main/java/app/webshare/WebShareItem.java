/*
 * Share data for a web page. The constructor fills title, content and image URL and puts its url
 * argument into subtitle, while urls, webView and shareCallback stay null until assigned.
 */
package app.webshare;

import app.jsbridge.JsResult;

import com.tormeren.duobao.common.share.ShareItemBuilder;
import com.dratetia.support.clwebview.WebViewShareData;

import java.util.List;

public class WebShareItem extends ShareItemBuilder {
    public String title;
    public String content;
    public String imageUrl;
    public String subtitle = null;
    public List<String> urls;
    public WebViewShareData webView;
    public JsResult shareCallback;

    public WebShareItem(String title, String content, String imageUrl, String url) {
        this.imageUrl = imageUrl;
        this.content = content;
        this.title = title;
        this.subtitle = url;
    }
}
