/*
 * Static WebView helpers that share no state. One copies cookies into the WebView cookie store for
 * a fixed set of domains. Another matches a URL's host against a fixed list, and a third
 * recognises bridge calls by their host and last path segment.
 */
package app.jsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import androidx.annotation.RestrictTo;

import java.net.HttpCookie;
import java.util.List;

/**
 * web browser utils
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WebUtils {

    /**
     * 同步 cookie
     */
    public static void syncCookies(WebView webView, List<HttpCookie> cookies) {
        // A null view or list does nothing. An empty list still runs the setup and the sync.
        if (webView == null || cookies == null) {
            return;
        }
        // CookieSyncManager.getInstance below throws unless createInstance has run first.
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        // Each cookie is copied to five domains as name=value plus a domain attribute only. Path,
        // expiry and secure flags are dropped, so the copies are stored as session cookies.
        for (HttpCookie httpCookie : cookies) {
            cookieManager.setCookie(".alpha.example", httpCookie.getName() + "=" + httpCookie.getValue() + ";domain=.alpha.example");
            cookieManager.setCookie(".bravo.example", httpCookie.getName() + "=" + httpCookie.getValue() + ";domain=.bravo.example");
            cookieManager.setCookie(".charlie.example", httpCookie.getName() + "=" + httpCookie.getValue() + ";domain=.charlie.example");
            cookieManager.setCookie(".delta.example", httpCookie.getName() + "=" + httpCookie.getValue() + ";domain=.delta.example");
            cookieManager.setCookie(".echo.example", httpCookie.getName() + "=" + httpCookie.getValue() + ";domain=.echo.example");
        }
        // sync asks the manager to persist the cookies set above.
        CookieSyncManager.getInstance().sync();
    }


    /**
     * 校验是否是允许的 host
     *
     * @param url 要检验的链接
     */
    @Deprecated
    public static boolean isAllowedHost(String url) {
        // A null or empty url, or one without a host, gives false.
        boolean b = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    if (!TextUtils.isEmpty(host)) {
                        // The suffixes include the leading dot, so "shop.alpha.example" matches
                        // but "notalpha.example" does not; bare domains are matched on their own.
                        // Every comparison ignores case.
                        if (host.toLowerCase().endsWith(".alpha.example")
                                || host.toLowerCase().endsWith(".bravo.example")
                                || host.toLowerCase().endsWith(".charlie.example")
                                || host.toLowerCase().endsWith(".delta.example")
                                || host.toLowerCase().endsWith(".echo.example")
                                || host.toLowerCase().endsWith(".foxtrot.example")
                                || host.toLowerCase().endsWith(".golf.example")
                                || host.toLowerCase().endsWith(".hotel.example")
                                || host.equalsIgnoreCase("alpha.example")
                                || host.equalsIgnoreCase("bravo.example")
                                || host.equalsIgnoreCase("charlie.example")
                                || host.equalsIgnoreCase("delta.example")
                                || host.equalsIgnoreCase("echo.example")
                                || host.equalsIgnoreCase("foxtrot.example")
                                || host.equalsIgnoreCase("golf.example")
                                || host.equalsIgnoreCase("hotel.example")) {
                            b = true;
                        }
                    }
                }
            }
        }
        return b;
    }

    /**
     * 判断是否是桥接请求
     *
     * @param uri 要检验的uri
     * @return 是否是桥接请求
     */
    public static boolean isBridgeUri(Uri uri) {
        // The host picks a namespace and the last path segment picks the action. For example, a
        // URI with host openApi and path /login is a bridge call. uri must not be null.
        String h = uri.getHost();
        String p = uri.getLastPathSegment();
        // closeWebView is accepted under both the app and the openApi hosts.
        if ("app".equals(h)) {
            if ("pay".equals(p)) {
                return true;
            }
            if ("closeWebView".equals(p)) {
                return true;
            }
        } else if ("openApi".equals(h)) {
            // The guard is needed because a switch on a null string throws NullPointerException,
            // and a URI with no path segments gives null here.
            if (p != null) {
                switch (p) {
                    case "encourageVideoCheck":
                    case "openApp":
                    case "openWithBrowser":
                    case "encourageVideoPlay":
                    case "webAdShowAds":
                    case "closeWebView":
                    case "login":
                    case "bannerAdHide":
                    case "bannerAdCheck":
                    case "bannerAdShow":
                    case "webAdCloseAds":
                    case "getOpenID":
                    case "postCheckUrl":
                    case "isAppInstalled":
                    case "downloadAndInstallApp":
                    case "authorize":
                    case "webAdPreLoad":
                    case "isLogin":
                        return true;
                    default:
                        break;
                }
            }
        } else if ("ui".equals(h)) {
            if ("setTitle".equals(p) || "setTitleBarMenu".equals(p)) {
                return true;
            }
        } else if ("temp".equals(h) && "parameter".equals(p)) {
            return true;
        }
        // Unknown hosts, and known hosts with an unlisted action, are not bridge calls.
        return false;
    }

}
