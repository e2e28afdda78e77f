/*
 * WebChromeClient for the in-app browser that turns JavaScript prompt() calls carrying a fixed
 * prefix into native bridge calls. Each such message is split into a function name and a JSON
 * payload: "init" reconfigures the menu and title bar, and "doShare" builds a WebViewShareData and
 * posts a ShareRunnable. Title, progress, geolocation, file-chooser and media-permission events go
 * to the BrowserWebViewBridge held in listener and its CommonBrowserFragment host. WebView
 * callbacks such as file choosers and permission requests are stored on, or passed to, bridge
 * objects that answer them later.
 */
package com.dratetia.support.clwebview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.tormeren.duobao.ui.BrowserWebViewBridge;
import com.tormeren.duobao.ui.CommonBrowserFragment;
import com.tormeren.duobao.ui.PermissionRequestCallback;
import com.tormeren.duobao.ui.ShareRunnable;
import com.tormeren.duobao.utils.AppUtils;
import com.tormeren.duobao.utils.FileChooserCallback;
import com.tormeren.duobao.utils.FileChooserManager;
import com.dratetia.support.clutils.utils.Logger;

import app.jsbridge.JsResult;
import app.permission.PermissionHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridgeChromeClient extends WebChromeClient {

    /**
     * Every handler that uses this casts it to BrowserWebViewBridge, so it must be one. While it
     * is null, those handlers skip their bridge work.
     */
    public CLWebView.WebViewCallback listener;

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Cancelling the result suppresses the prompt dialog and makes the page's prompt() return
        // null. True is returned for every prefixed message, even an unknown function or one
        // without '|', so none reaches the default handler.
        if (message.startsWith("__CL__JSBridge__")) {
            result.cancel();
            Logger.debug(message);
            // The split is at the first '|'. For "__CL__JSBridge__init|{\"menuShow\":0}", funcName
            // is "init" and message1 is the JSON text, so the payload itself may contain '|'.
            int index = message.indexOf('|');
            if (index != -1) {
                // 16 is the length of the "__CL__JSBridge__" prefix
                String funcName = message.substring(16, index);
                String message1 = message.substring(index + 1);
                if ("init".equals(funcName)) {
                    try {
                        // A malformed payload throws here and is dropped by the catch below,
                        // leaving the menu as it was.
                        JSONObject jsonObject = new JSONObject(message1);
                        if (listener != null) {
                            // menuShow defaults to true when the key is absent. When present, only
                            // the value 1 shows the menu, so 0 or a non-number hides it. The other
                            // flags default to false through optBoolean.
                            boolean menuShow = !jsonObject.has("menuShow") || jsonObject.optInt("menuShow") == 1;
                            boolean backToClose = jsonObject.optBoolean("backToClose");
                            JSONArray menuItemArray = jsonObject.optJSONArray("menuItem");
                            boolean titleBarShow = jsonObject.optBoolean("titleBarShow");
                            boolean shouldInterceptGoBack = jsonObject.optBoolean("shouldInterceptGoBack");
                            ArrayList<String> menuItems = new ArrayList<>();
                            if (menuItemArray != null) {
                                for (int i = 0; i < menuItemArray.length(); i++) {
                                    menuItems.add(menuItemArray.getString(i));
                                }
                            }
                            ((BrowserWebViewBridge) listener).updateMenu(menuShow, menuItems, titleBarShow, backToClose, shouldInterceptGoBack);
                        }
                    } catch (Exception e) {
                    }
                } else if ("doShare".equals(funcName)) {
                    try {
                        JSONObject settings = new JSONObject(message1);
                        if (listener != null) {
                            // A missing callbackId yields "", which selects the branch that posts
                            // the share without a JsResult to report back through.
                            String pscb = settings.optString("callbackId");
                            WebViewShareData shareData = new WebViewShareData();
                            String channel = settings.optString("channel");
                            shareData.shareTo = channel;
                            JSONObject clJson = settings.optJSONObject("clMessage");
                            JSONObject wxTimelineJson = settings.optJSONObject("wxTimeline");
                            JSONObject wxMessageJson = settings.optJSONObject("wxMessage");
                            JSONObject qqJson = settings.optJSONObject("qq");
                            JSONObject sinaJson = settings.optJSONObject("sina");
                            JSONObject smsJson = settings.optJSONObject("sms");
                            JSONObject commonJson = settings.optJSONObject("defaultMessage");
                            // Each channel block is optional. parseShareParams returns null for an
                            // absent key, so only channels the page supplied carry share info.
                            parseShareParams(clJson);
                            shareData.wxTimeline = parseShareParams(wxTimelineJson);
                            shareData.wxMessage = parseShareParams(wxMessageJson);
                            shareData.qq = parseShareParams(qqJson);
                            shareData.sina = parseShareParams(sinaJson);
                            shareData.sms = parseShareParams(smsJson);
                            shareData.defaultMessage = parseShareParams(commonJson);

                            settings.optJSONObject("extra");
                            if (TextUtils.isEmpty(pscb)) {
                                BrowserWebViewBridge bridge = (BrowserWebViewBridge) listener;
                                // view.post runs the share on the UI thread after this callback
                                // returns.
                                view.post(new ShareRunnable(bridge, (JsResult) null, shareData));
                            } else {
                                JsResult jsResult = JsResult.create(pscb);
                                BrowserWebViewBridge bridge = (BrowserWebViewBridge) listener;
                                view.post(new ShareRunnable(bridge, jsResult, shareData));
                            }
                        }
                    } catch (Exception e) {
                        Log.e("JsBridgeChromeClient", "doShare failed", e);
                    }
                }
            }
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Copies the known string fields of one share block. optString gives "" for any missing key,
     * so no field is null, while a null block yields null.
     */
    public final WebViewShareData.WebViewShareInfo parseShareParams(JSONObject settings) {
        WebViewShareData.WebViewShareInfo shareInfo = null;
        if (settings != null) {
            shareInfo = new WebViewShareData.WebViewShareInfo();
            shareInfo.title = settings.optString("title");
            shareInfo.desc = settings.optString("desc");
            shareInfo.link = settings.optString("link");
            shareInfo.imgUrl = settings.optString("imgUrl");
            shareInfo.type = settings.optString("type");
            settings.optString("dataUrl");
            shareInfo.miniProgramId = settings.optString("miniProgramId");
            shareInfo.miniProgramPath = settings.optString("miniProgramPath");
        }
        return shareInfo;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (view instanceof CLWebView) {
            ((CLWebView) view).onTitleChanged(view);
        }
        if (listener != null) {
            BrowserWebViewBridge.BrowserHost pageCallback = ((BrowserWebViewBridge) listener).host;
            if (pageCallback != null) {
                CommonBrowserFragment fragment = (CommonBrowserFragment) pageCallback;
                // A non-empty fixedTitle pins the title bar, so page titles are ignored.
                if (TextUtils.isEmpty(fragment.fixedTitle)) {
                    fragment.titleBar.setMiddleTitle(title);
                }
                // This runs on every title event. A newly loaded document lacks the marker
                // element, so each page gets the script once.
                if (!TextUtils.isEmpty(fragment.injectScriptUrl)) {
                    // Injects the script once, guarded by the element id
                    String script = "{if(!document.querySelector('#__cl__scripttemp')){var script = document.createElement('script');script.type = 'text/javascript';script.src = '"
                            + fragment.injectScriptUrl
                            + "';script.id = '__cl__scripttemp';document.getElementsByTagName('head').item(0).appendChild(script); }};";
                    CLWebView.evaluateJs(fragment.webView, script);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (listener != null) {
            BrowserWebViewBridge.BrowserHost pageCallback = ((BrowserWebViewBridge) listener).host;
            if (pageCallback != null) {
                CommonBrowserFragment fragment = (CommonBrowserFragment) pageCallback;
                if (fragment.showProgress) {
                    // Progress below 5 is drawn as 5 so the bar shows from the start, and at 99 or
                    // more it is hidden. For example, 0 draws 5 and stays visible, 60 draws 60,
                    // and 100 hides the bar.
                    fragment.progressBar.setProgress(newProgress >= 5 ? newProgress : 5);
                    if (newProgress >= 99) {
                        fragment.progressBar.setVisibility(View.GONE);
                    } else {
                        fragment.progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (listener != null) {
            Activity activity = ((BrowserWebViewBridge) listener).fragment.getActivity();
            // Each path below invokes the callback once with retain false, so the answer applies
            // only to this request. A detached fragment denies, OK allows, and Cancel or
            // dismissing the dialog denies.
            if (activity == null) {
                callback.invoke(origin, false, false);
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage(origin + " \u8bf7\u6c42\u83b7\u53d6\u60a8\u7684\u4f4d\u7f6e\u4fe1\u606f")
                    .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                    .setOnCancelListener(d -> callback.invoke(origin, false, false))
                    .show();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (listener != null) {
            BrowserWebViewBridge bridge = (BrowserWebViewBridge) listener;
            FileChooserManager chooserManager = FileChooserManager.getInstance();
            Fragment fragment = bridge.fragment;
            // Only the first accept type is inspected. A type containing "video" or "Video" goes
            // to camera-permission handling; anything else, including an empty type, goes to the
            // image picker.
            String acceptType = fileChooserParams.getAcceptTypes()[0];
            boolean isVideo = !TextUtils.isEmpty(acceptType) && (acceptType.contains("video") || acceptType.contains("Video"));
            if (isVideo) {
                Log.d("webdebug", "accept is " + fileChooserParams.getAcceptTypes()[0]);
                // For video, the callback is parked on the FileChooserManager singleton, and
                // FileChooserCallback receives that manager and the fragment for use after the
                // camera request.
                chooserManager.filePathCallback = filePathCallback;
                AppUtils.requestPermission(fragment.getActivity(), "android.permission.CAMERA", "\u6444\u50cf\u5934\u6743\u9650", new FileChooserCallback(chooserManager, fragment));
            } else {
                bridge.filePathCallback = filePathCallback;
                if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                    bridge.showImagePicker(true, true);
                } else {
                    bridge.showImagePicker(true, false);
                }
            }
            // Returning true tells the WebView the stored callback will be answered later. With no
            // listener, false is returned and the chooser is treated as not handled.
            return true;
        }
        return false;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (listener != null) {
            BrowserWebViewBridge bridge = (BrowserWebViewBridge) listener;
            // Only API 23 and above are handled here.
            if (Build.VERSION.SDK_INT >= 23) {
                String[] resources = request.getResources();
                ArrayList<String> permissions = new ArrayList<>();
                // VIDEO_CAPTURE maps to CAMERA and AUDIO_CAPTURE to RECORD_AUDIO; other resources
                // add nothing. A request for both therefore asks for both permissions.
                for (String resource : resources) {
                    if (resource.equals("android.webkit.resource.VIDEO_CAPTURE")) {
                        permissions.add("android.permission.CAMERA");
                    } else if (resource.equals("android.webkit.resource.AUDIO_CAPTURE")) {
                        permissions.add("android.permission.RECORD_AUDIO");
                    }
                }
                // When at least one mapping exists, PermissionRequestCallback gets the original
                // request and resource list to answer it after the user decides. When none exists,
                // every requested resource is granted at once.
                if (permissions.size() > 0) {
                    String[] permissionArray = permissions.toArray(new String[permissions.size()]);
                    PermissionHelper.requestPermissions(bridge.fragment.getActivity(), permissionArray, new PermissionRequestCallback(bridge, request, resources));
                } else {
                    request.grant(request.getResources());
                }
            }
        }
    }
}
