/*
 * Connects a CLWebView page to its hosting CommonBrowserFragment by implementing
 * CLWebView.WebViewCallback. Through it the page can toggle the toolbar, reshape the overflow
 * menu, ask for login details, pick images, and fire custom URIs, and its navigations are
 * rewritten or intercepted here. Answers go back to the page as JsResult objects through
 * postResult, which always delivers on the main thread. Pending callbacks, calls and upload state
 * sit in public fields so the helper classes handed this bridge can read and clear them. host must
 * be set to the fragment before navigation and URI handling do anything, and menuConfig must be
 * set before updateMenu runs.
 */
package com.tormeren.duobao.ui

import com.tormeren.duobao.utils.LoginUtils
import android.Manifest
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import app.api.ApiService
import app.api.MainApi
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.common.share.ShareDialog
import com.tormeren.duobao.extra.ad.CommonBrowserAdHelper
import com.tormeren.duobao.extra.ad.CommonBrowserGameHelper
import com.tormeren.duobao.ui.main.widget.CoinNumberView
import com.tormeren.duobao.utils.AppUtils
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.widget.dialog.ChoiceDialog
import com.tormeren.duobao.widget.dialog.ShareItem
import com.tormeren.duobao.widget.refresh.DratetiaPtrRefresh
import com.dratetia.clshare.api.CLShare
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.StatusBarUtil
import com.dratetia.support.clwebview.CLWebView
import com.dratetia.support.clwebview.WebViewShareData
import com.dratetia.support.privacy.CLPrivacyThirdPartAgreementDialog
import com.dratetia.support.privacy.PrivacyAgreementStore
import com.gewi.zcdzt.R
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import entity.MiniProgramInfo
import app.jsbridge.JsResult
import com.tormeren.duobao.widget.dialog.LoadingDialog
import app.model.DataResponse
import app.auth.AuthInfo
import service.ServiceLocator
import retrofit2.Call
import app.webshare.WebShareItem
import java.io.File
import java.io.IOException
import java.util.ArrayList

/**
 * 浏览器 WebView javascript 通信接口。
 */
open class BrowserWebViewBridge(
    fragment: CommonBrowserFragment,
    webView: CLWebView?,
    toolbar: ClToolbar,
    adHelper: CommonBrowserAdHelper,
    gameHelper: CommonBrowserGameHelper,
    pageMode: Int
) : CLWebView.WebViewCallback {
    @JvmField
    var refreshLayout: DratetiaPtrRefresh? = null
    @JvmField
    var toolbar: ClToolbar = toolbar
    /**
     * ad hepler
     */
    @JvmField
    var adHelper: CommonBrowserAdHelper = adHelper
    @JvmField
    var gameHelper: CommonBrowserGameHelper = gameHelper
    /**
     * Read from the fragment at construction, so it is null if the bridge is built before the
     * fragment is attached.
     */
    @JvmField
    var context: Context? = null
    /**
     * 菜单配置
     */
    @JvmField
    var menuConfig: WebShareItem? = null

    // javascript 通信用到的变量
    @JvmField
    var webView: CLWebView? = webView
    @JvmField
    var fragment: CommonBrowserFragment = fragment
    /**
     * shouldOverrideUrl and handleUri cast this to CommonBrowserFragment, so only that fragment
     * may be assigned. While it is null, both methods do nothing and return null or false.
     */
    @JvmField
    var host: BrowserHost? = null
    /**
     * Shown by connectWeChat while a login is pending. It is built in init from the fragment's
     * context.
     */
    @JvmField
    var loadingDialog: LoadingDialog
    /**
     * Only the value 1 is tested here: in that mode updateMenu leaves the more item's visibility
     * alone.
     */
    @JvmField
    var pageMode: Int
    /**
     * Cleared each time showImagePicker opens and set only when the user picks gallery or camera.
     * resetFileChooser clears it again.
     */
    @JvmField
    var pendingUpload: Boolean = false
    @JvmField
    var pendingPath: String? = null
    /**
     * Reset on every picker selection so that an earlier capture is not reused.
     */
    @JvmField
    var photoFile: File? = null
    @JvmField
    var miniProgramCall: Call<DataResponse<MiniProgramInfo>>? = null
    @JvmField
    var userInfoCall: Call<DataResponse<MutableMap<String, String>>>? = null
    @JvmField
    var authorizeCall: Call<DataResponse<AuthInfo>>? = null
    @JvmField
    var openIdCall: Call<DataResponse<MutableMap<String, String>>>? = null
    @JvmField
    var refreshCall: Call<DataResponse<MutableMap<String, String>>>? = null
    @JvmField
    var pendingAuth: JsResult? = null
    @JvmField
    var pendingMiniProgram: JsResult? = null
    @JvmField
    var pendingRequest: JsResult? = null
    /**
     * The WebView file-chooser callback. resetFileChooser answers it with null once and then drops
     * it, because a chooser left unanswered blocks later ones.
     */
    @JvmField
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    @JvmField
    var status: Int = 0

    /**
     * Bound to the main looper. postResult uses it when called off the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The loading dialog takes the fragment's context as it is at construction.
     */
    init {
        this.context = fragment.context
        this.pageMode = pageMode
        this.loadingDialog = LoadingDialog(fragment.context)
    }

    /**
     * Hiding the toolbar passes true to setSystemUiFlags, and showing it passes false. The page's
     * JsResult is returned unchanged once the views are updated.
     */
    override fun setToolbarVisible(visible: Boolean, jsResult: JsResult?) {
        toolbar.visibility = if (visible) View.VISIBLE else View.GONE
        StatusBarUtil.setSystemUiFlags(fragment.activity, !visible)
        postResult(jsResult)
    }

    override fun updateMenu(
        showMenu: Boolean,
        urls: MutableList<String>,
        openWithBrowser: Boolean,
        bShowMore: Boolean,
        isShared: Boolean
    ) {
        // In pageMode 1 the more item keeps its current visibility whatever showMenu says.
        if (pageMode != 1) toolbar.setMenuItemVisible(R.id.menu_browser_more, showMenu)
        menuMoreEnabled = bShowMore
        if (urls.size > 0) {
            val bOpenWithBrowser = urls.contains("menu:openWithBrowser")
            toolbar.setMenuItemVisible(R.id.sub_menu_open_with_browser, bOpenWithBrowser)
            val bRefresh = urls.contains("menu:refresh")
            toolbar.setMenuItemVisible(R.id.sub_menu_refresh, bRefresh)

            // The removal changes the caller's own list, not a copy.
            if (bOpenWithBrowser) urls.remove("menu:openWithBrowser")
            if (bRefresh) urls.remove("menu:refresh")

            menuConfig!!.urls = urls
        } else {
            toolbar.setMenuItemVisible(R.id.sub_menu_open_with_browser, true)
            toolbar.setMenuItemVisible(R.id.sub_menu_refresh, true)
            menuConfig!!.urls = null
        }
        shareEnabled = isShared
    }

    /**
     * Answers a page's request for login details. It first pushes uid and token into the web
     * view's login state. It then returns uid, token, nickname and avatar with result code 1. Once
     * the fragment is destroyed it returns early and the page gets no answer.
     */
    fun fillUserInfo(result: JsResult) {
        if (ActivityUtils.isDestroyed(fragment)) return

        val token: String? = LoginUtils.getToken(this@BrowserWebViewBridge.context)
        val uid: String? = LoginUtils.getUid(this@BrowserWebViewBridge.context)
        webView?.updateLoginInfo(false, uid, token)
        result.setResult(1)
        // A uid of "-1" is sent to the page as an empty string.
        val finalUid =
            if (TextUtils.equals(uid, "-1")) "" else uid
        result.data.put("uid", finalUid)
        result.data.put("token", token)
        // 传头像和昵称给前端
        val nickname: String? = LoginUtils.getNickname(this@BrowserWebViewBridge.context)
        result.data.put("nickname", nickname)
        val icon: String? = LoginUtils.getAvatar(this@BrowserWebViewBridge.context)
        result.data.put("avatar", icon)
        postResult(result)
    }

    /**
     * The share work is wrapped in ShareRunnable and run on the activity's UI thread. If the
     * fragment has no activity, the request is dropped and the page receives no result.
     */
    fun runShareOnUiThread(result: JsResult, shareData: WebViewShareData?) {
        if (fragment.activity == null) return
        fragment.activity!!.runOnUiThread(ShareRunnable(this, result, shareData))
    }

    /**
     * Delivers null to any outstanding chooser and clears the upload flag. A second call only
     * clears the flag again.
     */
    fun resetFileChooser() {
        if (filePathCallback != null) {
            filePathCallback!!.onReceiveValue(null)
            filePathCallback = null
        }
        pendingUpload = false
    }

    /**
     * Has no members. The code here treats any host as a CommonBrowserFragment.
     */
    interface BrowserHost

    /**
     * Before deciding anything, this preloads the URL into the fragment's cache and resets an
     * active download. It returns null when there is no host, when the fragment intercepts the
     * URL, or when a redirect must wait for the privacy dialog. A non-redirect third-party URL
     * that still lacks agreement goes through resolvePartyUrl. Every other URL is returned with
     * the common parameters appended.
     */
    override fun shouldOverrideUrl(view: WebView?, url: String, isRedirect: Boolean): String? {
        val browserHost = host
        if (browserHost != null) {
            val fragment = browserHost as CommonBrowserFragment
            val cache = fragment.webViewCache
            if (cache != null) {
                cache.preload(url)
            }
            val helper = fragment.downloadHelper
            if (helper.isDownloading) {
                helper.reset()
            }
            // interceptUrl receives !isRedirect as its second argument. When it claims the URL and
            // pageType is 2, the page is closed as well.
            if (fragment.interceptUrl(url, !isRedirect, true)) {
                if (2 == fragment.pageType) {
                    fragment.finishPage()
                }
                return null
            }

            val newUrl: String? = BrowserUrlHelper.appendCommonParams(fragment.hostContext, url)
            val partyName: String? =
                Uri.parse(url).getQueryParameter("cl_party_name")
            // A cl_party_name query parameter marks a third-party page. Agreement is required
            // unless the fragment skips the check or the user has already agreed for this URL.
            if (!TextUtils.isEmpty(partyName) && !fragment.skipsPrivacyCheck() && !PrivacyAgreementStore.isAgreed(
                    fragment.requireContext(),
                    url
                )
            ) {
                // For a redirect, the dialog is shown with the party name. Its positive button
                // carries on with newUrl through DialogClickHandler, its negative button does
                // nothing, and the method returns null.
                if (isRedirect) {
                    val dialog = CLPrivacyThirdPartAgreementDialog()
                    val args = Bundle()
                    args.putString("serverName", partyName)
                    dialog.setArguments(args)
                    dialog.positiveButtonOnClickListener = DialogClickHandler(fragment, newUrl, 0)
                    dialog.negativeButtonOnClickListener = NoOpDialogListener.INSTANCE
                    dialog.show(fragment.requireFragmentManager())
                } else {
                    return fragment.resolvePartyUrl(newUrl)
                }
            } else {
                return newUrl
            }
        }
        return null
    }

    /**
     * Offers the gallery at position 0 and the camera at position 1. The gallery sends
     * ACTION_GET_CONTENT for images with request code 2 when isVage is true and 1 otherwise.
     * Multiple selection is added on request. The camera first asks for the CAMERA permission and
     * continues in ImageCaptureCallback. Picked results come back through the fragment's
     * activity-result handling.
     */
    fun showImagePicker(isVage: Boolean, isOpenMultipleImage: Boolean) {// 显示图片选择
        val shareTypeList: MutableList<ShareItem> = ArrayList()
        val shareItem = ShareItem()
        shareItem.label = "相册"
        val shareItemTwo = ShareItem()
        shareItemTwo.label = "拍照"
        shareTypeList.add(shareItem)
        shareTypeList.add(shareItemTwo)
        // Starts false for this dialog; only the two selection branches set it true.
        pendingUpload = false
        val dialog = ChoiceDialog(context, "上传图片", R.color.common_desc, shareTypeList)

        val listener: ChoiceDialog.ChoiceListener = object : ChoiceDialog.ChoiceListener {
            override fun onItemSelected(position: Int) {
                photoFile = null

                when (position) {
                    0 -> {
                        pendingUpload = true
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = "image/*"
                        if (isOpenMultipleImage) {// 支持选择多张图片
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        }

                        fragment.startActivityForResult(
                            Intent.createChooser(
                                intent,
                                "文件选择"
                            ), if (isVage) 2 else 1
                        )
                    }

                    1 -> {
                        pendingUpload = true
                        AppUtils.requestPermission(
                            context, Manifest.permission.CAMERA, "相机权限",
                            ImageCaptureCallback(this@BrowserWebViewBridge, isVage)
                        )
                    }
                }
                // Dismissal comes after the selection, so the dismiss listener already sees
                // pendingUpload as true.
                dialog.dismiss()
            }

            override fun onCancel() {
            }
        }
        // Attached before show, so it also runs when the dialog is closed without a choice.
        dialog.setOnDismissListener(DismissListener(this))
        dialog.listener = listener
        dialog.show()
    }

    companion object {
        /**
         * Shows the loading dialog, then starts a CLShare login with type 4. WeixinBindCallback
         * receives the outcome along with the bridge and the page's JsResult. The fragment must
         * have an activity, because the !! throws otherwise.
         */
        @JvmStatic
        fun connectWeChat(bridge: BrowserWebViewBridge, result: JsResult?) {
            bridge.loadingDialog.show("正在连接微信...")
            val activity = bridge.fragment.activity
            CLShare.getInstance().login(activity!!, 4, WeixinBindCallback(bridge, result))
        }
    }

    /**
     * Dispatches custom URIs by host and last path segment. The URI fragment names the JavaScript
     * callback passed to JsResult.create. Host cwz handles openMiniProgram. Any other host goes to
     * adHelper first, and if it declines, host user handles refreshRedDot, refresh and cyb. Every
     * path returns false, so results reach the page only through postResult or callbacks.
     */
    override fun handleUri(uri: Uri): Boolean {
        val browserHost = this.host ?: return false
        val fragment = browserHost as CommonBrowserFragment

        val host = uri.host
        val action = uri.lastPathSegment
        val method = uri.fragment

        if ("cwz" == host) {
            when (action) {
                "openMiniProgram" -> {
                    val query = JsResult.create(method)
                    val miniProgramId =
                        uri.getQueryParameter("miniProgramId")
                    // A missing miniProgramId is answered with -1 straight away.
                    if (TextUtils.isEmpty(miniProgramId)) {
                        query.setResult(-1)
                        postResult(query)
                        return false
                    }

                    val appId =
                        uri.getQueryParameter("appId")
                    val miniProgramPath =
                        uri.getQueryParameter("miniProgramPath")
                    val miniProgramType =
                        uri.getQueryParameter("miniProgramType")
                    uri.getQueryParameter("miniProgramExtraData")

                    // The type defaults to 0. For example, "2" gives 2, while a missing or
                    // non-numeric value reaches the empty catch and stays 0.
                    var type = 0
                    try {
                        type = miniProgramType!!.toInt()
                    } catch (e: Exception) {
                    }

                    // With an appId, WeChat is launched directly through its content provider.
                    // Without one, CLShare opens the mini program and JsResultCallback answers the
                    // page.
                    if (!TextUtils.isEmpty(appId)) {
                        val api = WXAPIFactory.createWXAPI(
                            fragment.context,
                            "YOUR_WECHAT_APP_ID"
                        )

                        // If WeChat is not installed, the page gets -1.
                        if (api.isWXAppInstalled) {
                            val resolver =
                                fragment.hostContext.contentResolver
                            var cur: Cursor? = null
                            try {
                                // The selection args are appId, miniProgramId, the path (empty
                                // when absent) and the type. Success is reported as 1 as soon as
                                // the query returns, without reading the cursor.
                                cur = resolver.query(
                                    Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"),
                                    null,
                                    null,
                                    arrayOf<String?>(
                                        appId,
                                        miniProgramId,
                                        (if ((miniProgramPath == null)) "" else miniProgramPath),
                                        type.toString()
                                    ),
                                    null
                                )
                                query.setResult(1)
                                postResult(query)
                            } catch (paramAnonymousException: Exception) {
                                query.setResult(-1)
                                postResult(query)
                            } finally {
                                if (cur != null) {
                                    try {
                                        cur.close()
                                    } catch (e: IOException) {
                                    }
                                }
                            }
                            return false
                        } else {
                            // 没安装微信
                            query.setResult(-1)
                            postResult(query)
                            return false
                        }
                    } else {
                        CLShare.getInstance().openMiniProgram(
                            fragment.requireActivity(),
                            miniProgramId,
                            (if (miniProgramPath != null) miniProgramPath else ""),
                            type,
                            JsResultCallback(fragment, query)
                        )
                    }
                }
            }
        } else if (!adHelper.handleBrowserUri(uri)) {
            if ("user" == host) {
                if ("refreshRedDot" == action) {
                    MineInfoLoader.fetchMineInfo()
                }
                // refresh re-fetches mine info and passes a fetchUserInfo request built with the
                // risk device id to ServiceFactory.createService.
                if ("refresh" == action) {
                    fragment.requireActivity().let {
                        MineInfoLoader.fetchMineInfo()
                    }
                    ServiceFactory.createService(
                        ServiceLocator.get(ApiService::class.java).fetchUserInfo(RiskInfo.getSmdid()), ApiService::class.java
                    )
                } else if ("cyb" == action) {
                    // show=1 shows the coin counter in the toolbar, and any other value hides it.
                    // In either case mine info and user info are refreshed just as for refresh.
                    val show = uri.getQueryParameter("show")
                    if ("1" == show) {
                        if (fragment.coinView == null) {
                            fragment.coinView = CoinNumberView(fragment.requireActivity())
                            // The toolbar's menu is cleared only when the counter is first
                            // created; later shows just change its visibility.
                            fragment.toolbar.getMenu().clear()
                            fragment.toolbar.addCustomView(fragment.coinView!!, Gravity.RIGHT)
                        } else {
                            fragment.coinView?.visibility = View.VISIBLE
                        }
                    } else {
                        fragment.coinView?.visibility = View.GONE
                    }
                    fragment.requireActivity().let {
                        MineInfoLoader.fetchMineInfo()
                    }
                    ServiceFactory.createService(
                        ServiceLocator.get(ApiService::class.java).fetchUserInfo(RiskInfo.getSmdid()), ApiService::class.java
                    )
                }
            }
            return false
        }

        return false
    }

    /**
     * A null web view or result is ignored. On the main thread the result is sent directly;
     * otherwise it is posted. The posted lambda reads webView again when it runs, so a web view
     * cleared in the meantime receives nothing.
     */
    fun postResult(jsResult: JsResult?) {
        if (webView != null && jsResult != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                webView?.sendResult(jsResult)
            } else {
                mainHandler.post { webView?.sendResult(jsResult) }
            }
        }
    }

    @JvmField
    var shareDialog: ShareDialog? = null

    /**
     * Set from updateMenu's bShowMore.
     */
    @JvmField
    var menuMoreEnabled = false
    /**
     * Set from updateMenu's isShared.
     */
    @JvmField
    var shareEnabled = false
}
