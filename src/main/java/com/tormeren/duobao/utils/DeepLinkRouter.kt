/*
 * Dispatches an incoming deep-link Uri by its host and its first or last path segment to app
 * screens, the mini-program opener or the web view. The udesk/service route builds a
 * customer-service URL from query parameters, user prefs and a signed nonce and timestamp, then
 * opens it in CommonBrowserActivity. Routes the if-chain leaves unhandled are offered to each
 * CourierRegistry module in turn. The result tells the caller whether the link was handled, but
 * any fduobao-scheme link counts as handled.
 */
package com.tormeren.duobao.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.tormeren.duobao.common.kefu.ServiceType
import com.tormeren.duobao.ui.BrowserUrlHelper
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.ShareActivity
import com.tormeren.duobao.ui.list.ListInfoActivity
import com.tormeren.duobao.ui.main.GetMoneyActivity
import com.tormeren.duobao.ui.main.MainActivity
import com.tormeren.duobao.ui.mine.WithdrawActivity
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import com.dratetia.clshare.api.CLShare
import com.dratetia.support.clutils.utils.Logger
import com.dratetia.support.courier.ClfeedbackCourierClient
import com.dratetia.support.courier.CourierRegistry
import kefu.KefuParams
import com.tormeren.duobao.utils.LoginUtils
import app.prefs.UserInfoPrefs
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest

object DeepLinkRouter {

    /**
     * 此方法是路由分发到各个业务模块的入口。
     * @param activity 上下文
     * @param uri 路由路径
     * @param extras 路由数据
     * @return 是否成功处理了路由
     */
    @JvmStatic
    fun handleUri(activity: Activity?, uri: Uri?, extras: Bundle?): Boolean {
        // Without an activity or a uri nothing can be started, so the link is reported as
        // unhandled.
        if (activity == null || uri == null) {
            return false
        }

        Logger.d(uri.toString())
        val host = uri.host
        val pathSegments = uri.pathSegments
        val firstSegment: String?
        val lastSegment: String?
        if (pathSegments != null && pathSegments.size > 0) {
            firstSegment = pathSegments[0]
            lastSegment = pathSegments[pathSegments.size - 1]
        } else {
            // With no path segments both values stay null, so every segment test below fails and
            // those routes are skipped.
            firstSegment = null
            lastSegment = null
        }

        var handled = false
        // Leaving handled false lets a user link fall through to the Courier module handlers
        // below.
        if ("user" == host) {
            // "user" 路由不在这里处理
        } else if ("udesk" == host && "service" == firstSegment) {
            // 跳转 Udesk 客服
            // 在这里设置它的跳转参数，打开客服界面
            val uid: String? = if (TextUtils.isEmpty(uri.getQueryParameter("uid"))) {
                // A non-empty uid query parameter wins; otherwise the stored UID is used.
                UserInfoPrefs.getUID(activity)
            } else {
                uri.getQueryParameter("uid")
            }

            val phoneNum = LoginUtils.getPhone(activity)

            // 车牌号
            val carNo = uri.getQueryParameter("carNumber")

            val serviceTag = uri.getQueryParameter("typeName")
            val groupId = uri.getQueryParameter("group_id")
            var type: ServiceType? = null
            // ServiceType is looked up only when typeName is present; otherwise it stays null and
            // c_tags falls back to the default below.
            if (!TextUtils.isEmpty(serviceTag)) {
                type = ServiceType.getFromString(serviceTag)
            }
            val kefuParams = KefuParams(uid, phoneNum, null, carNo, type, null, null, 2)
            kefuParams.groupId = groupId

            val uriParts = uri.toString().split("\\?".toRegex()).toTypedArray()
            // 没有查询参数时按空串处理
            val kefuRawParams = if (uriParts.size > 1) uriParts[1] else ""

            if (kefuParams.statisticsType == 2 && !TextUtils.isEmpty(kefuParams.statisticsEvent) && !TextUtils.isEmpty(
                    kefuParams.statisticsKey
                )
            ) {
            }
            var kefuBaseUrl = KefuConfig.BASE_URL
            if (!TextUtils.isEmpty(kefuRawParams)) {
                // The raw query is appended undecoded and closed with '&', so the encoded pairs
                // built below follow it directly, for example BASE_URL + "uid=7&typeName=x&".
                kefuBaseUrl = kefuBaseUrl + kefuRawParams + "&"
            }

            val uidParam = kefuParams.uid
            val emailParam = kefuParams.email
            val phoneParam = kefuParams.phone
            val descParam = kefuParams.carNo
            val tagsParam: String = if (kefuParams.serviceTag != null) {
                kefuParams.serviceTag.toString()
            } else {
                "代缴"
            }
            // 32 位随机 nonce
            val nonceChars = CharArray(32)
            for (index in 0 until 32) {
                // nextInt(61) yields 0 to 60, so only the first 61 entries of KefuHelper.CHARS are
                // ever picked.
                nonceChars[index] = KefuHelper.CHARS[KefuHelper.RANDOM.nextInt(61)]
            }
            val myToken = String(nonceChars)
            val timeStamp = System.currentTimeMillis()
            // The sign source is nonce=<32 chars>&timestamp=<millis>&web_token=<phone>& followed
            // by KefuConfig.SECRET. A null phone is appended as the text null, and the same nonce,
            // timestamp and phone are also sent as parameters below.
            var builder = StringBuilder()
            builder.append("nonce=")
            builder.append(myToken)
            builder.append("&timestamp=")
            builder.append(timeStamp)
            builder.append("&web_token=").append(phoneParam).append("&")
            builder.append(KefuConfig.SECRET)
            val signSource = builder.toString()

            // 签名为 SHA1 的大写十六进制串
            var signature: String?
            if (signSource.isNotEmpty()) {
                val hexDigits = charArrayOf(
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                    'f'
                )
                try {
                    val digest = MessageDigest.getInstance("SHA1")
                    digest.update(signSource.toByteArray())
                    val bytes = digest.digest()
                    val hexChars = CharArray(bytes.size * 2)
                    var pos = 0
                    for (b in bytes) {
                        // b.toInt() sign-extends, so the 0xf mask keeps just the nibble. Byte -1
                        // becomes int -1; ushr 4 and then and 0xf gives 15, which is 'f', and the
                        // low nibble is 'f' too, so the pair reads "ff" before uppercasing to
                        // "FF". SHA1's 20 bytes give 40 characters.
                        hexChars[pos++] = hexDigits[(b.toInt() ushr 4) and 0xf]
                        hexChars[pos++] = hexDigits[b.toInt() and 0xf]
                    }
                    signature = String(hexChars).uppercase()
                } catch (e: Exception) {
                    // On failure the signature stays null and is later appended as the literal
                    // text null.
                    signature = null
                }
            } else {
                signature = null
            }

            // hashMapOf does not keep insertion order, so the order of parameters in the URL
            // follows the map's hashing, not the order written here.
            val params = hashMapOf(
                "c_name" to uidParam,
                "c_email" to emailParam
            )
            params["c_phone"] = phoneParam
            params["c_desc"] = descParam
            params["c_tags"] = tagsParam
            params["nonce"] = myToken
            params["timestamp"] = timeStamp.toString() + ""
            params["web_token"] = phoneParam
            if (!TextUtils.isEmpty(kefuParams.groupId)) {
                params["group_id"] = kefuParams.groupId
            }

            builder = StringBuilder(kefuBaseUrl)
            val sb = StringBuilder("")
            try {
                for ((key, value) in params) {
                    // Null or empty values are skipped; the rest are trimmed, UTF-8 URL-encoded
                    // and each followed by '&', so signature= always ends the chain.
                    if (!TextUtils.isEmpty(value)) {
                        sb.append(key).append("=")
                            .append(URLEncoder.encode(value!!.trim { it <= ' ' }, "utf-8"))
                            .append("&")
                    }
                }
            } catch (e: Exception) {
                // An encoding error stops the loop but keeps the pairs appended so far, and the
                // URL is still opened.
                e.printStackTrace()
            }
            val kefuUrl =
                builder.append(sb.toString()).append("signature=").append(signature).toString()
            Logger.log("udesk_kefu_url：$kefuUrl")
            if (TextUtils.isEmpty(kefuUrl)) {
                app.toast.ToastUtils.show(activity, "信息有误，无法连接客服！")
            } else {
                val browserIntent = Intent(activity, CommonBrowserActivity::class.java)
                browserIntent.putExtra("extra_type", 1)
                browserIntent.putExtra("news_url", kefuUrl)
                activity.startActivity(browserIntent)
            }

            // The udesk/service route counts as handled whatever the URL holds, so Courier modules
            // never see it.
            handled = true
        } else if ("open" == host) {
            // Only the last path segment is checked, so any open link ending in miniprogram
            // matches; other open links stay unhandled.
            if ("miniprogram" == lastSegment) {
                // user name
                val username = uri.getQueryParameter("username")
                // path
                val path = uri.getQueryParameter("path")
                // miniProgramType，缺省值为0
                val miniprogramtype = uri.getQueryParameter("miniprogramtype")
                var miniprogramtypeInt = 0
                try {
                    // A missing or non-numeric miniprogramtype leaves the default 0, since
                    // parseInt(null) also throws NumberFormatException.
                    miniprogramtypeInt = Integer.parseInt(miniprogramtype)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    // use default value 0
                }
                // 打开小程序
                CLShare.getInstance()
                    .openMiniProgram(
                        activity, username, path,
                        miniprogramtypeInt, EmptyShareListener()
                    )

                handled = true
            }
        } else if ("webview" == host && TextUtils.equals(firstSegment, "open")) {
            // 使用webview加载页面 (only a page on the app's own hosts)
            val url = uri.getQueryParameter("url")
            // The url parameter is URL-decoded before both the host check and the open, and the
            // page opens only if BrowserUrlHelper.isTrustedHost accepts the decoded Uri. A missing
            // or rejected url still counts as handled, so it never reaches the Courier modules.
            if (!TextUtils.isEmpty(url) && BrowserUrlHelper.isTrustedHost(Uri.parse(URLDecoder.decode(url)))) {
                CommonBrowserActivity.openUrl(activity, URLDecoder.decode(url))
            }

            handled = true
        } else if ("activity" == host && TextUtils.equals(firstSegment, "pastList")) {
            val activityId = uri.getQueryParameter("activityId")
            // Without activityId the user's own review list opens; with one, ListInfoActivity
            // receives it as key_id.
            if (TextUtils.isEmpty(activityId)) {
                ListInfoActivity.Launcher.openReviewMineActivities(activity)
            } else {
                val reviewIntent = Intent(activity, ListInfoActivity::class.java)
                reviewIntent.putExtra("key_type", "review_activities")
                reviewIntent.putExtra("key_id", activityId)
                activity.startActivity(reviewIntent)
            }

            handled = true
        } else if ("luck" == host) {
            // Other luck segments leave handled false and fall through to the Courier modules.
            if (TextUtils.equals(firstSegment, "main")) {
                activity.startActivity(Intent(activity, GetMoneyActivity::class.java))
                handled = true
            } else if (TextUtils.equals(firstSegment, "detail")) {
                ListInfoActivity.Launcher.openCoinDetail(activity)
                handled = true
            }
        } else if ("app" == host) {
            if (TextUtils.equals(firstSegment, "feedback")) {
                // getClient may return null; then nothing opens, but the link still counts as
                // handled.
                CourierRegistry.instance.getClient(ClfeedbackCourierClient::class.java)
                    ?.enterFillFeedbackActivity(activity, null, null, null)
                handled = true
            } else if (TextUtils.equals(firstSegment, "message")) {
                val msgIntent = Intent(activity, ListInfoActivity::class.java)
                msgIntent.putExtra("key_type", "message_list")
                activity.startActivity(msgIntent)
                handled = true
            } else if (TextUtils.equals(firstSegment, "share")) {
                activity.startActivity(Intent(activity, ShareActivity::class.java))
                handled = true
            }
        } else if ("draw" == host) {
            if (TextUtils.equals(firstSegment, "cash")) {
                val type = uri.getQueryParameter("type")
                // Only type=2 selects cash; any other value, or none, opens the coins withdrawal.
                if (TextUtils.equals(type, "2")) {
                    WithdrawActivity.start(activity, "type_cash")
                } else {
                    WithdrawActivity.start(activity, "type_coins")
                }
                handled = true
            }
        } else if ("tab_main" == host) {
            if (TextUtils.equals(firstSegment, "open")) {
                val tabIndex = uri.getQueryParameter("tabIndex")
                try {
                    // A missing or non-numeric tabIndex opens nothing, yet the link is still
                    // marked handled.
                    val index = Integer.parseInt(tabIndex)
                    MainActivity.start(activity, index)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    // ignore
                }
                handled = true
            }
        } else if ("bound" == host) {
            if (TextUtils.equals(firstSegment, "phone")) {
                UpdateUserPhoneActivity.start(activity)
                handled = true
            }
        }

        if (!handled) {
            // 交给各个模块注册的 Courier 服务处理
            for ((key, handler) in CourierRegistry.instance.servers.entries) {
                if (TextUtils.equals(key, "app")) {
                    // 跳过 app 模块
                    continue
                }
                try {
                    // The overload with extras is tried first; the two-argument one runs only if
                    // it returns false.
                    var success = handler.handleScheme(activity, uri, extras)
                    if (!success) {
                        success = handler.handleScheme(activity, uri)
                    }
                    Log.i("Courier", "scheme handled by module $key with result $success")
                    if (success) {
                        handled = true
                        break
                    }
                } catch (throwable: Throwable) {
                    // A module that throws is logged and skipped, so later modules still get the
                    // link.
                    Log.e("Courier", "invoke handleScheme method of module: $key failed!")
                    throwable.printStackTrace()
                }
            }
        }

        return "fduobao".equals(uri.scheme, ignoreCase = true) || handled
    }
}
