package com.tormeren.duobao.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.api.UploadApi
import app.jsbridge.JsResult
import app.webshare.WebShareItem
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.clutils.utils.Logger
import com.dratetia.support.clwebview.CLWebView
import com.dratetia.support.clwebview.CLWebViewClient
import com.dratetia.support.clwebview.JsBridgeChromeClient
import com.dratetia.support.privacy.CLPrivacyThirdPartAgreementDialog
import com.dratetia.support.webviewcache.CLWebViewCache
import com.tormeren.duobao.common.share.ShareDialog
import com.tormeren.duobao.extra.ad.CommonBrowserAdHelper
import com.tormeren.duobao.extra.ad.CommonBrowserDownloadHelper
import com.tormeren.duobao.extra.ad.CommonBrowserGameHelper
import com.tormeren.duobao.ui.main.widget.CoinNumberView
import com.tormeren.duobao.utils.DeepLinkRouter
import com.tormeren.duobao.utils.LoginUtils
import com.tormeren.duobao.utils.FileChooserManager
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.HttpCookie
import okhttp3.MediaType
import okhttp3.RequestBody
import service.ServiceLocator

/**
 * The in-app browser page: a [CLWebView] with the bridge ([BrowserWebViewBridge]), the page's
 * progress bar, error view and the host activity's title bar. Arguments: `news_url`, `news_title`,
 * `extra_inject_js`, `extra_inject_js2`, `extra_zone_id`, `extra_jump` (the page type).
 */
class CommonBrowserFragment : PhotoFragment(), CommonBrowserActivity.ActivityListener,
    BrowserWebViewBridge.BrowserHost {

    /** Told when a page has finished loading. */
    fun interface PageFinishListener {
        fun onPageFinished()
    }

    /** Reloads the page, e.g. after a RefreshEvent. */
    inner class PageRefresher {
        fun refresh() {
            if (!isActivityGone()) webView.reload()
        }
    }

    /** Pairs of page url and the download started from it, most recent last. */
    class DownloadTracker {
        val downloads = LinkedHashMap<String, String>()

        fun record(pageUrl: String?, downloadUrl: String?) {
            if (pageUrl != null && downloadUrl != null) downloads[downloadUrl] = pageUrl
        }
    }

    lateinit var webView: CLWebView
    lateinit var progressBar: ProgressBar
    lateinit var errorView: View
    lateinit var retryButton: View
    lateinit var closeButton: View
    lateinit var toolbar: ClToolbar
    lateinit var titleBar: ClToolbar
    lateinit var bridge: BrowserWebViewBridge
    lateinit var downloadHelper: CommonBrowserDownloadHelper
    lateinit var mContext: Context

    @JvmField var url: String? = null
    @JvmField var fixedTitle: String? = null
    @JvmField var injectScriptUrl: String? = null
    @JvmField var injectJs2: String? = null
    @JvmField var analyticsScriptUrl: String? = null
    @JvmField var zoneId: String? = null
    @JvmField var pageType = 0
    @JvmField var pageCount = 0
    @JvmField var showProgress = true
    @JvmField var isPageFinished = false
    @JvmField var pageFinishListener: PageFinishListener? = null
    @JvmField var coinView: CoinNumberView? = null
    @JvmField var webViewCache: CLWebViewCache? = null
    @JvmField val pageRefresher = PageRefresher()
    @JvmField val downloadTracker = DownloadTracker()
    private var clearHistory = false
    private val eventSubscriber = BrowserEventSubscriber()

    val hostContext: Context
        get() = requireContext().applicationContext

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments ?: Bundle()
        url = args.getString("news_url")
        fixedTitle = args.getString("news_title")
        injectScriptUrl = args.getString("extra_inject_js")
        injectJs2 = args.getString("extra_inject_js2")
        zoneId = args.get("extra_zone_id")?.toString()
        pageType = args.getInt("extra_jump")
        pageCount = requireActivity().supportFragmentManager.backStackEntryCount + 1

        val context = requireContext()
        val root = RelativeLayout(context)
        val webFrame = FrameLayout(context)
        webView = CLWebView(context)
        webFrame.addView(webView, FrameLayout.LayoutParams(-1, -1))
        root.addView(webFrame, RelativeLayout.LayoutParams(-1, -1))
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.max = 100
        root.addView(progressBar, RelativeLayout.LayoutParams(-1, dp(3)))
        val error = LinearLayout(context)
        error.orientation = LinearLayout.VERTICAL
        error.gravity = Gravity.CENTER
        error.setBackgroundColor(Color.WHITE)
        val errorText = TextView(context)
        errorText.text = "网络不给力，请稍后重试"
        error.addView(errorText)
        val retry = Button(context)
        retry.text = "重新加载"
        error.addView(retry)
        error.visibility = View.GONE
        root.addView(error, RelativeLayout.LayoutParams(-1, -1))
        errorView = error
        retryButton = retry

        toolbar = (activity as? BaseActivity)?.toolbar ?: ClToolbar(context)
        titleBar = toolbar
        if (!TextUtils.isEmpty(fixedTitle)) toolbar.setMiddleTitle(fixedTitle)
        val close = TextView(context)
        close.text = "关闭"
        close.visibility = View.GONE
        close.setOnClickListener { closePage() }
        toolbar.addCustomView(close, Gravity.LEFT)
        closeButton = close

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        val cache = CLWebViewCache(context.applicationContext, 0)
        cache.userAgent = webView.settings.userAgentString
        webViewCache = cache
        downloadHelper = CommonBrowserDownloadHelper(null)
        val adHelper = CommonBrowserAdHelper(webFrame, webView, this)
        val gameHelper = CommonBrowserGameHelper(webView, this, downloadHelper)
        bridge = BrowserWebViewBridge(this, webView, toolbar, adHelper, gameHelper, pageType)
        bridge.shareDialog = ShareDialog(requireActivity()).also { it.callback = ShareListener(this) }
        bridge.host = this
        bridge.menuConfig = WebShareItem(fixedTitle, "", "", url)
        val client = CLWebViewClient(context)
        client.bridgeCallback = bridge
        if (LoginUtils.hasToken(context)) {
            client.cookies = listOf(HttpCookie(CLWebView.COOKIE_TOKEN, LoginUtils.getAcToken(context)))
        }
        webView.webViewClient = client
        val chrome = JsBridgeChromeClient()
        chrome.listener = bridge
        webView.webChromeClient = chrome
        webView.setDownloadListener(CommonBrowserDownloadListener(this))
        eventSubscriber.fragment = this
        EventBus.getDefault().register(eventSubscriber)
        openUrl(url)
        return root
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(eventSubscriber)
        webViewCache?.onDestroy()
        webView.destroy()
        super.onDestroyView()
    }

    /** Hands the picked or recorded files to the page's file chooser; nothing when cancelled. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (FileChooserManager.getInstance().onActivityResult(requestCode, resultCode, data)) return
        if (requestCode !in 1..4) return
        val uris = ArrayList<Uri>()
        if (resultCode == Activity.RESULT_OK) {
            val clip = data?.clipData
            if (clip != null) {
                for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
            } else if (data?.data != null) {
                uris.add(data.data!!)
            } else {
                bridge.photoFile?.let { uris.add(Uri.fromFile(it)) }
            }
        }
        val callback = bridge.filePathCallback
        if (callback != null && uris.isNotEmpty()) {
            callback.onReceiveValue(uris.toTypedArray())
            bridge.filePathCallback = null
            bridge.pendingUpload = false
        } else {
            bridge.resetFileChooser()
        }
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /** Loads the url in this page; a non-http url goes to the deep-link router. */
    fun openUrl(target: String?) {
        if (TextUtils.isEmpty(target)) return
        url = target
        if (interceptUrl(target!!, true, false)) return
        val resolved = bridge.shouldOverrideUrl(webView, target, false) ?: return
        webView.loadUrl(resolved)
    }

    /** True when the url is not a web page and the deep-link router took it. */
    fun interceptUrl(target: String, isNewPage: Boolean, fromPage: Boolean): Boolean {
        if (target.startsWith("http") || target.startsWith("about:") || target.startsWith("javascript:")) return false
        return DeepLinkRouter.handleUri(activity, Uri.parse(target), arguments)
    }

    /** Asks for consent to a third-party page before it loads; it loads when the user agrees. */
    fun resolvePartyUrl(target: String?): String? {
        val partyName = Uri.parse(target ?: return null).getQueryParameter("cl_party_name")
        val dialog = CLPrivacyThirdPartAgreementDialog()
        val args = Bundle()
        args.putString("serverName", partyName)
        dialog.arguments = args
        dialog.positiveButtonOnClickListener = DialogClickHandler(this, target, 0)
        dialog.negativeButtonOnClickListener = DialogChoiceListener(this)
        dialog.show(parentFragmentManager)
        return null
    }

    fun skipsPrivacyCheck(): Boolean = false

    fun shouldClearHistory(): Boolean {
        val clear = clearHistory
        clearHistory = false
        return clear
    }

    fun onRequest(method: String?, requestUrl: String?) {
        Logger.d("request $method $requestUrl")
    }

    /** A response to serve instead of the network; none by default. */
    fun interceptRequest(view: WebView?, requestUrl: String?): WebResourceResponse? = null

    fun postResult(result: JsResult?) = bridge.postResult(result)

    /** A photo the page asked for (chooseImage): uploaded, its url answers the page (ImageUploadCallback). */
    override fun onPhotoResult(result: MutableList<String>) {
        val path = result.firstOrNull() ?: return
        bridge.loadingDialog.show("正在上传...")
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), File(path))
        ServiceLocator.get(UploadApi::class.java).uploadImage(1, body).enqueue(ImageUploadCallback(bridge))
    }

    /** No photo: the page's pending chooseImage is answered with 2, as a cancelled choice is. */
    override fun onCancel() {
        bridge.pendingMiniProgram?.let {
            it.setResult(2)
            bridge.postResult(it)
        }
    }

    override fun onError(e: Throwable) = onCancel()

    fun goBack() {
        if (webView.canGoBack()) webView.goBack() else closePage()
    }

    fun closePage() {
        activity?.finish()
    }

    fun finishPage() = closePage()

    override fun onBackPressed(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    companion object {
        /** The page's flags (none set). */
        const val FLAG = 0

        @JvmStatic
        fun newInstance(extras: Bundle?): CommonBrowserFragment {
            val fragment = CommonBrowserFragment()
            fragment.arguments = extras ?: Bundle()
            return fragment
        }
    }
}
