/*
 * Routes EventBus events to a browser fragment. A refresh event reloads the page. A login event
 * with status 1 pushes the stored uid and token into the web view and answers any JavaScript auth
 * request that is still pending.
 */
package com.tormeren.duobao.ui;

import android.text.TextUtils;

import com.tormeren.duobao.utils.LoginUtils;
import event.LoginEvent;
import event.RefreshEvent;

import org.greenrobot.eventbus.Subscribe;

public class BrowserEventSubscriber {
    public CommonBrowserFragment fragment;
    @Subscribe
    public void onBrowserEvent(RefreshEvent event) {
        fragment.pageRefresher.refresh();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        BrowserWebViewBridge host = fragment.bridge;

        // Any other status is ignored, so a pending auth request stays open.
        if (event.status == 1) {
            String token = LoginUtils.getToken(host.context);
            String uid = LoginUtils.getUid(host.context);

            if (host.webView != null) {
                host.webView.updateLoginInfo(false, uid, token);
            }

            if (host.pendingAuth != null) {
                host.pendingAuth.setResult(1);
                // A uid of "-1" reaches the page as an empty string; any other uid passes through
                // unchanged.
                host.pendingAuth.data.put("uid", TextUtils.equals(uid, "-1") ? "" : uid);
                host.pendingAuth.data.put("token", token);
                host.pendingAuth.data.put("nickname", LoginUtils.getNickname(host.context));
                host.pendingAuth.data.put("avatar", LoginUtils.getAvatar(host.context));

                host.postResult(host.pendingAuth);
                // Cleared after posting so that a later login event cannot answer the same request
                // again.
                host.pendingAuth = null;
            }
        }
    }
}
