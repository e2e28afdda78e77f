/*
 * Sends shares and login requests to WeChat through the WeChat open SDK. Every entry point first
 * calls registerWxApi, which builds a fresh IWXAPI from the WeChat module's channel id. If the app
 * is missing, it reports WechatNotInstalled through postResult instead of sending. onResume sends
 * a login request, and onPause sets authPending before doing the same. onResult picks a
 * mini-program message, shareText, shareImage or shareWebpage from the share data's flags and
 * image source; all of these map requestCode to a scene before sendReq.
 */
package app.share.handler

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import androidx.constraintlayout.motion.widget.DispatchRunnable
import androidx.core.content.FileProvider
import com.dratetia.clshare.R
import com.dratetia.clshare.api.ShareConfig
import com.dratetia.clshare.api.ShareListener
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneFavorite
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Objects
import app.share.ShareData
import app.share.ShareResult
import sdk.token.ShareStringUtil
import sdk.token.ShareImageUtil

@Suppress("SameParameterValue")
class WeChatShareHandler(
    activity: Activity,
    listener: ShareListener,
    config: ShareConfig,
    requestCode: Int
) : ShareHelper(activity, listener, config, requestCode, activity.applicationContext) {
    /**
     * Assigned only by registerWxApi, so any method touching it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mIWXAPI: IWXAPI
    var authPending = false

    override fun onPause() {
        // Set before the login request is sent, so the flag is already true by the time WeChat
        // answers.
        authPending = true
        onResume()
    }

    override fun onResume() {
        registerWxApi()
        if (mIWXAPI.isWXAppInstalled()) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // The state string is sent with the auth request.
            req.state = "liteshare"
            mIWXAPI.sendReq(req)
        } else {
            postResult(ShareResult.WechatNotInstalled)
        }
    }

    // imageType picks the image source: 0 resource id, 1 file path, 2 url, 3 base64
    // requestCode picks the target: 4 chat session, 8 timeline, 16 favorites
    override fun onResult(data: ShareData) {
        registerWxApi()
        if (!mIWXAPI.isWXAppInstalled()) {
            postResult(ShareResult.WechatNotInstalled)
            return
        }
        // The id comes only from the share data; when it is empty the result is null, which rules
        // out the mini-program branch below.
        val smallProgramId = if (!TextUtils.isEmpty(data.smallProgramId)) {
            data.smallProgramId
        } else {
            Objects.requireNonNull(callback)
            null
        }
        // A mini program is only sent for requestCode 4, the chat session; timeline and favorites
        // shares of the same data fall through to the branches below.
        if (data.isSmallProgram && (requestCode == 4) && !TextUtils.isEmpty(smallProgramId)) {
            val image = when (data.imageType) {
                // The resource id is passed as a string, with the flag false where the other
                // sources pass true; an unknown imageType leaves the thumbnail null.
                0 -> ShareImageUtil.loadSmallProgramUrl(context, data.imageResId.toString() + "", false)
                1 -> ShareImageUtil.loadSmallProgramFile(context, data.imagePath, true)
                2 -> ShareImageUtil.loadSmallProgramUrl(context, data.imageUrl, true)
                3 -> Base64.decode(data.imageBase64, Base64.DEFAULT)
                else -> null
            }
            val smallPath = data.shareSamllProgramSchema
            val title = data.title
            val summary = data.summary
            val shareSchema = data.url
            val wxminiProgramObj = WXMiniProgramObject()
            wxminiProgramObj.webpageUrl = shareSchema //兼容低版本的网页链接
            wxminiProgramObj.userName = smallProgramId
            wxminiProgramObj.path = smallPath //对应小程序组件使用的path（页面路径），必须是能直接打开的页面
            val msg = WXMediaMessage(wxminiProgramObj)
            msg.title = title
            msg.description = summary
            msg.thumbData = image

            //构造一个Req
            val req = SendMessageToWX.Req()
            // The transaction prefix is "webpage" even though a mini program is sent.
            req.transaction = newTransaction("webpage")
            req.message = msg
            // The scene is fixed to the chat session and not taken from requestCode.
            req.scene = WXSceneSession
            //调用api接口，发送数据到微信
            mIWXAPI.sendReq(req)
        } else if (!data.isWebpage) {
            // Without an image, only text is sent: the title, or the summary when useSummary is
            // set.
            if (!data.hasImage) {
                if (!data.useSummary) {
                    shareText(data.title)
                } else {
                    shareText(data.summary)
                }
            } else if (!data.isImageOnly && !data.useSummary) {
                var image: ByteArray? = null
                // imagePath starts empty and is set only for file sources. shareImage
                // sends the path instead of the bytes whenever it is non-empty.
                var imagePath = ""
                when (data.imageType) {
                    0 -> image = ShareImageUtil.getResourceImage(context, data.imageResId)
                    1 -> {
                        image = ShareImageUtil.getTempImage(context, data.imagePath)
                        // Only the file source sets a path, so shareImage hands WeChat a file path
                        // here and ignores the bytes it also receives.
                        imagePath = ShareImageUtil.PATH
                    }
                    2 -> image = ShareImageUtil.loadImage(context, data.imageUrl, true, true)
                    3 -> image = Base64.decode(data.imageBase64, Base64.DEFAULT)
                }
                if (image == null) {
                    postResult(ShareResult.ImageNotExist)
                    return
                }
                shareImage(image, imagePath)
            } else if (data.isImageOnly && requestCode == 8) {
                var image: ByteArray? = null
                when (data.imageType) {
                    0 -> image = ShareImageUtil.getResourceImage(context, data.imageResId)
                    // The file is first saved as sharepic.jpg in ShareImageUtil.DIR and is loaded
                    // back from ShareImageUtil.PATH only when saveImage returns 0; any other
                    // return leaves image null and reports ImageNotExist.
                    1 -> if (ShareStringUtil.saveImage(data.imagePath, ShareImageUtil.DIR, "sharepic.jpg") == 0) {
                        image = ShareImageUtil.loadImage(context, ShareImageUtil.PATH, true, true)
                    }
                    2 -> image = ShareImageUtil.loadImage(context, data.imageUrl, true, true)
                    3 -> image = Base64.decode(data.imageBase64, Base64.DEFAULT)
                }
                if (image != null) {
                    shareImage(image, "")
                } else {
                    postResult(ShareResult.ImageNotExist)
                }
            } else {
                // The remaining non-webpage cases, such as an image with useSummary set or
                // image-only for chat or favorites, are sent as a webpage card with a thumbnail
                // and a fixed link.
                val image = when (data.imageType) {
                    0 -> ShareImageUtil.getResourceThumb(context, data.imageResId)
                    1 -> ShareImageUtil.getTempImage(context, data.imagePath)
                    2 -> ShareImageUtil.getUrlThumb(context, data.imageUrl)
                    3 -> Base64.decode(data.imageBase64, Base64.DEFAULT)
                    else -> null
                }
                if (image == null) {
                    postResult(ShareResult.ImageNotExist)
                    return
                }
                val title = data.title
                val summary = data.summary
                shareWebpage(title, summary, image, "http://www.share.example")
            }
        } else {
            val title = data.title
            var summary = data.summary
            val image: ByteArray?
            if (!data.hasImage && (data.isImageOnly || data.useSummary)) {
                Objects.requireNonNull(callback)
                image = if (TextUtils.isEmpty(null)) {
                    resourceToBytes(R.drawable.clshare_logo)
                } else {
                    Objects.requireNonNull(callback)
                    ShareImageUtil.getTempImage(context, null)
                }
            } else if (data.hasImage && !data.isImageOnly && !data.useSummary) {
                image = when (data.imageType) {
                    0 -> ShareImageUtil.getResourceThumb(context, data.imageResId)
                    1 -> ShareImageUtil.getTempImage(context, data.imagePath)
                    2 -> ShareImageUtil.getUrlThumb(context, data.imageUrl)
                    3 -> Base64.decode(data.imageBase64, Base64.DEFAULT)
                    else -> null
                }
                summary = "应用分享"
            } else if (data.hasImage || data.isImageOnly || data.useSummary) {
                image = when (data.imageType) {
                    0 -> ShareImageUtil.getResourceThumb(context, data.imageResId)
                    1 -> ShareImageUtil.getTempImage(context, data.imagePath)
                    2 -> ShareImageUtil.getUrlThumb(context, data.imageUrl)
                    3 -> Base64.decode(data.imageBase64, Base64.DEFAULT)
                    else -> null
                }
            } else {
                // Without an image or flags, the logo is used and the summary is replaced by the
                // same fixed caption as above.
                Objects.requireNonNull(callback)
                image = if (TextUtils.isEmpty(null)) {
                    resourceToBytes(R.drawable.clshare_logo)
                } else {
                    Objects.requireNonNull(callback)
                    ShareImageUtil.getTempImage(context, null)
                }
                summary = "应用分享"
            }
            // Covers an unknown imageType or a failed load in the two thumbnail branches.
            if (image == null) {
                postResult(ShareResult.ImageNotExist)
                return
            }
            val shareSchema = data.url
            shareWebpage(title, summary, image, shareSchema)
        }
    }

    fun shareWebpage(title: String, description: String, image: ByteArray, shareSchema: String) {
        val req: SendMessageToWX.Req
        //初始化一个WXWebpageObject对象
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareSchema
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(webpage)
        // The chat session gets both title and description. Timeline and favorites get only a
        // title, which falls back to the description: title "" and description "Hi" with
        // requestCode 8 give the title "Hi".
        if (requestCode == 4) {
            msg.title = title
            msg.description = description
        } else if (requestCode == 8 || requestCode == 16) {
            if (TextUtils.isEmpty(title)) {
                msg.title = description
            } else {
                msg.title = title
            }
        }
        msg.thumbData = image

        //construct a request
        req = SendMessageToWX.Req()
        req.transaction = newTransaction("webpage")
        req.message = msg
        // A requestCode other than 4, 8 or 16 leaves the scene at the SDK default; shareImage and
        // shareText map it the same way.
        if (requestCode == 4) {
            req.scene = WXSceneSession
        } else if (requestCode == 8) {
            req.scene = WXSceneTimeline
        } else if (requestCode == 16) {
            req.scene = WXSceneFavorite
        }
        //call wechat
        mIWXAPI.sendReq(req)
    }

    fun shareImage(image: ByteArray, imagePath: String) {
        val req = SendMessageToWX.Req()
        val msg = WXMediaMessage()
        var imgObj = WXImageObject()
        // An empty path embeds the bytes in the message; otherwise only the path is set and the
        // bytes are not sent.
        if (imagePath == "") {
            imgObj = WXImageObject(image)
        } else {
            var imagePath = imagePath
            // On Android 7.0 and later, and when WeChat reports at least this support level, the
            // file is exposed as a content URI through the app's FileProvider with
            // ".clshare.fileprovider" appended to the package name. Read permission is granted to
            // the WeChat package, and the URI string replaces the raw path.
            if (Build.VERSION.SDK_INT >= 24 && mIWXAPI.getWXAppSupportAPI() >= 0x27000D00) {
                val uri: Uri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName().toString() + ".clshare.fileprovider",
                    File(imagePath)
                )
                context.grantUriPermission(
                    "com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                imagePath = uri.toString()
            }
            imgObj.setImagePath(imagePath)
        }
        msg.mediaObject = imgObj

        //构造一个Req
        req.transaction = newTransaction("img")
        req.message = msg
        if (requestCode == 4) {
            req.scene = WXSceneSession
        } else if (requestCode == 8) {
            req.scene = WXSceneTimeline
        } else if (requestCode == 16) {
            req.scene = WXSceneFavorite
        }
        //调用api接口，发送数据到微信
        mIWXAPI.sendReq(req)
    }

    fun shareText(content: String) {
        val req = SendMessageToWX.Req()
        val msg = WXMediaMessage()
        val textObj = WXTextObject()
        // The same text is also set as the message description.
        textObj.text = content //要分享的文本
        msg.description = content //要分享的文本
        msg.mediaObject = textObj

        //构建一个Req
        req.transaction = newTransaction("text")
        req.message = msg
        if (requestCode == 4) {
            req.scene = WXSceneSession
        } else if (requestCode == 8) {
            req.scene = WXSceneTimeline
        } else if (requestCode == 16) {
            req.scene = WXSceneFavorite
        }
        //调用api接口，发送数据到微信
        mIWXAPI.sendReq(req)
    }

    fun registerWxApi() {
        // A new instance is created on every call; the WeChat module's channel id serves both to
        // create it and to register it.
        mIWXAPI = WXAPIFactory.createWXAPI(context, callback.wechatModuel.channelId, true)
        mIWXAPI.registerApp(callback.wechatModuel.channelId)
    }

    fun resourceToBytes(resourceId: Int): ByteArray {
        val baos = ByteArrayOutputStream()
        val bmp = BitmapFactory.decodeResource(context.getResources(), resourceId)
        // Encoded as JPEG at quality 95; the bitmap is recycled only after compress has written
        // its bytes to the stream.
        bmp.compress(Bitmap.CompressFormat.JPEG, 95, baos)
        bmp.recycle() // 自由选择是否进行回收
        val result = baos.toByteArray()
        try {
            baos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun postResult(result: ShareResult) {
        // The DispatchRunnable runs on the main thread, whatever thread onResult was called from.
        Handler(Looper.getMainLooper()).post(DispatchRunnable(this, result))
    }

    fun newTransaction(type: String): String {
        // The type prefix plus the current time in milliseconds, for example "img" followed by the
        // millisecond count, gives each request its own transaction string.
        return type + System.currentTimeMillis()
    }

}
