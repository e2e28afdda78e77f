/*
 * A dialog that shows an image captcha with an input field and refresh, skip and apply controls.
 * It cannot be closed by the back key or an outside touch. Construction inflates the layout, sets
 * the width to 80% of the display and wires click helpers. It then requests a captcha from
 * ApiService. A successful reply passes the image URL and ticket to downloadImage, which keeps the
 * ticket in apiTicket. It then runs a CallbackTask on the AsyncTask thread pool with an
 * ImageResolver for this dialog.
 */
package com.tormeren.duobao.utils.captcha

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiService
import clicklistener.ClickDispatcher
import app.toast.ToastUtils
import com.tormeren.duobao.app.CustomApplication
import com.tormeren.duobao.ui.ActionClickListener
import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.utils.CallbackTask
import com.tormeren.duobao.utils.HttpClientHolder
import com.gewi.zcdzt.R
import app.model.DataResponse
import app.model.ImageCaptchaModel
import service.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class CaptchaDialog(
    context: Context,
    tip: String?,
    inputText: String?,
    extra1: String?,
    extra2: String?,
    listener: CaptchaDialogListener
) : Dialog(context, R.style.custom_dialog_style) {

    /**
     * These lateinit views are all assigned in init before any other method can run.
     */
    lateinit var captchaImage: ImageView
    lateinit var inputField: EditText
    lateinit var skipButton: TextView
    lateinit var applyButton: TextView

    /**
     * One client per dialog, reused by every downloadImage call.
     */
    var downloader = HttpClientHolder()
    var pendingUrl: String? = null
    /**
     * Holds the ticket from the latest captcha reply and is overwritten on each downloadImage
     * call.
     */
    var apiTicket: String? = null

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * CaptchaCallbackAdapter turns onInput and cancel into CaptchaOutcome values.
     */
    interface CaptchaDialogListener {
        fun onInput(text: String, imageCode: String?, apiTicket: String?)
        fun cancel()
    }

    init {
        // Together with setCanceledOnTouchOutside(false), the dialog closes only from code.
        setCancelable(false)

        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_tip_view, null)

        // The image view id comes from com.kwad.sdk.R, not the app's own R.
        captchaImage = layout.findViewById(com.kwad.sdk.R.id.image)
        inputField = layout.findViewById(R.id.et_verify)

        val keyboardHandler = Handler(Looper.getMainLooper())
        val focusRunnable = androidx.constraintlayout.motion.widget.DispatchRunnable(this, context)
        // DispatchRunnable runs with this dialog and context 500 ms later on the main thread. The
        // handler is local, so this post cannot be removed afterwards.
        keyboardHandler.postDelayed(focusRunnable, 500)

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This runs before setContentView, so the input field is not yet in a window.
        imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT)

        skipButton = layout.findViewById(R.id.tv_skip)
        applyButton = layout.findViewById(R.id.tv_apply)

        // The tip view changes only for a non-empty tip; otherwise it keeps its layout visibility.
        if (!TextUtils.isEmpty(tip)) {
            val tipView = layout.findViewById<TextView>(R.id.tv_tip)
            tipView.visibility = View.VISIBLE
            tipView.text = tip
        }

        setContentView(layout)
        setCanceledOnTouchOutside(false)

        val window = window!!
        // The context must be an Activity, or this cast throws ClassCastException. The width is
        // 80% of the display, so a 1080 px display gives 864.
        val display = (context as Activity).windowManager.defaultDisplay
        val params = window.attributes
        params.width = (display.getWidth() * 0.8).toInt()
        window.setAttributes(params)

        // A prefilled value puts the cursor at its end; for example, "ab12" puts the selection at
        // 4.
        inputField.setText(inputText)
        if (!TextUtils.isEmpty(inputText)) {
            inputField.setSelection(inputText!!.length)
        }

        val refreshImage: View = layout.findViewById(R.id.tv_code)
        val refreshListener: View.OnClickListener = ClickRouter(this)
        refreshImage.setOnClickListener(refreshListener)

        // The skip and apply listeners both receive the caller's CaptchaDialogListener; the
        // refresh listener receives only the dialog.
        val skipListener: View.OnClickListener = ClickDispatcher(this, listener)
        skipButton.setOnClickListener(skipListener)

        val applyListener: View.OnClickListener = ActionClickListener(this, context, listener)
        applyButton.setOnClickListener(applyListener)

        // TextUtils.isEmpty(null) returns true, so construction always goes to requestCaptcha.
        if (!TextUtils.isEmpty(null)) {
            downloadImage(null, null)
        } else {
            requestCaptcha()
        }
    }

    /**
     * Sends the app's package name and handles the reply asynchronously.
     */
    fun requestCaptcha() {
        val pkgName = CustomApplication.getAppContext().packageName
        ServiceLocator.get(ApiService::class.java)
            .fetchVerifyCode(pkgName)
            .enqueue(object : Callback<DataResponse<ImageCaptchaModel>> {
                override fun onFailure(call: Call<DataResponse<ImageCaptchaModel>>, t: Throwable) {
                    // Replies that arrive after the dialog is dismissed are dropped without a
                    // toast.
                    if (!isShowing) return
                    ToastUtils.show(context, "网络异常，请稍后再试！")
                }

                override fun onResponse(
                    call: Call<DataResponse<ImageCaptchaModel>>,
                    response: Response<DataResponse<ImageCaptchaModel>>
                ) {
                    if (!isShowing) return
                    val body = response.body()
                    // A missing body returns silently, without a toast.
                    if (body == null) return
                    if (body.code == 0) {
                        val model = body.data
                        if (model != null) {
                            val imgUrl = model.url
                            val ticket = model.apiTicket
                            downloadImage(imgUrl, ticket)
                            return
                        }
                    }
                    // This is reached when the code is not 0 or the data is null.
                    ToastUtils.show(context, body.msg)
                }
            })
    }

    /**
     * The url must be non-null, or url!! throws. The ticket is stored before the download starts,
     * so it belongs to the image being fetched.
     */
    fun downloadImage(url: String?, ticket: String?) {
        apiTicket = ticket
        val resolver = ImageResolver(this)
        AsyncTask.THREAD_POOL_EXECUTOR.execute(CallbackTask(downloader, url!!, resolver))
    }


}
