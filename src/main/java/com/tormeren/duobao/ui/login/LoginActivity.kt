/*
 * Builds the login screen: it sets a transparent status bar, counts page-show analytics events,
 * and shows the login reward count, first from a saved value and then from the server. A config
 * value decides whether the agreement row with its checkbox and links is shown. Both link spans
 * are replaced so that a tap opens the link on the in-app "browser" route. LoginClickListener
 * handles the clicks: mode 0 for the back icon and mode 1 for the login button. Launcher.start
 * opens this screen as the only activity of a fresh task.
 */
package com.tormeren.duobao.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.api.MainApi
import app.model.DataResponse
import app.model.MobileTrafficModel
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.utils.RewardDialogTracker
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.StatusBarUtil
import com.dratetia.support.courier.CourierRegistry
import com.gewi.zcdzt.R
import config.ConfigManager
import route.CourierRequest
import service.ServiceLocator
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import event.LoginEvent

class LoginActivity : BaseActivity()
{

    /**
     * Login button container; its click goes to LoginClickListener in mode 1.
     */
    lateinit var flLogin : FrameLayout

    /**
     * LoginClickListener reads this checkbox to decide whether login may go on.
     */
    lateinit var checkBoxView: CheckBox
    lateinit var tvContent: TextView
    lateinit var tvCount: TextView
    lateinit var llBottom: LinearLayout

    override fun init()
    {
        StatusBarUtil.setSystemUiFlags(this,true)
        StatusBarUtil.setStatusBarColor(this,Color.parseColor("#00ffffff"))
        StatusBarUtil.setLightStatusBar(this,false)
        AnalyticsHelper.eventCount(
            this,"New_User_Page_Show","新用户登录页的展示"
        )
        if (RewardDialogTracker.isFirstDay)
        {
            AnalyticsHelper.eventCount(
                this,"1Day_Login_Show","首日登录页的展示"
            )
        }

        findViewById<ImageView>(R.id.back).setOnClickListener(LoginClickListener(this,0))
        flLogin = findViewById(R.id.fl_login)
        checkBoxView = findViewById(R.id.checkbox_view)
        tvContent = findViewById(R.id.tv_content)
        tvCount = findViewById(R.id.tv_count)
        llBottom = findViewById(R.id.ll_bottom)
        val llBtnShow = findViewById<LinearLayout>(R.id.ll_btn_show)
        // The count saved by an earlier server response; when it is null or blank, the text falls
        // back to "6000".
        val newUserCount = AppPrefs.getNewUserCount(this)
        if (newUserCount.isNullOrBlank()) {
            tvCount.text="6000"
        } else {
            val count = AppPrefs.getNewUserCount(this)
            tvCount.text=count
        }

        flLogin.setOnClickListener(LoginClickListener(this,1))


        // The agreement row stays visible unless the config returns a non-blank value other than
        // "1". A failed lookup also keeps it visible. LoginClickListener applies the same rule, so
        // the checkbox is only required while it can be seen.
        var isShow=true
        try {
            val show = ConfigManager.getInstance().queryValue("cladbandroid", "show_login_privacy")
            if (show.isNullOrBlank().not()){
                isShow= show=="1"
            }

        } catch (e: Throwable) {
        }
        if (isShow) {
            llBottom.visibility=View.VISIBLE
        }else{
            llBottom.visibility=View.GONE
        }
        val htmlString =
            "登录即已同意<a href=https://link.example/cmTF3Hck>《服务协议》</a>和<a href=https://link.example/4mnF3Hc6>《隐私条款》</a>"
        // The cast lets each span be swapped in place on the parsed text.
        val htmlSpans = HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY) as Spannable
        val spans = htmlSpans.getSpans(0, htmlSpans.length, URLSpan::class.java)
        // Each URLSpan gets a subclass with the same start, end and flags. The original is then
        // removed, so only the new span handles the tap.
        for (span in spans) {
            val url = span.url
            htmlSpans.setSpan(object : URLSpan(url) {
                // Sends the link to the "browser" route with extra_type 1, instead of the default
                // URLSpan behaviour.
                override fun onClick(widget: View) {
                    val bundle = Bundle()
                    bundle.putInt("extra_type", 1)
                    bundle.putString("news_url", url)
                    CourierRegistry.instance.startActivity(
                        widget.context,
                        CourierRequest("main", "browser", bundle))
                }

                // Draws the links in a fixed colour with no underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#fecb5d")
                    ds.isUnderlineText = false
                }
            }, htmlSpans.getSpanStart(span), htmlSpans.getSpanEnd(span), htmlSpans.getSpanFlags(span))
            htmlSpans.removeSpan(span)
        }
        tvContent.text = htmlSpans
        // Without LinkMovementMethod, taps on the spans would not reach onClick.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        // The open-app count is sent as the version argument of the index request.
        val version = AppPrefs.getOpenAppCount(this).toString()
        ServiceLocator.get(MainApi::class.java).getIndex(version)
            .enqueue(object : Callback<DataResponse<MobileTrafficModel>> {

                override fun onResponse(
                    call: Call<DataResponse<MobileTrafficModel>>,
                    response: Response<DataResponse<MobileTrafficModel>>
                ) {
                    // Any missing field in body, data, login_reward or amount ends the callback
                    // silently. For example, an amount of 8000 becomes the text "8000".
                    val amount = response.body()?.data?.login_reward?.amount?.toString() ?: return
                    // If the activity is destroyed, nothing is saved and no view is touched.
                    if (ActivityUtils.isDestroyed(this@LoginActivity)) {
                        return
                    }
                    // Saving the amount lets the next launch show it at once, through the check
                    // above.
                    AppPrefs.setNewUserCount(AppContext.get(), amount)
                    tvCount.text = AppPrefs.getNewUserCount(this@LoginActivity)
                }

                // On failure, the cached count or the default stays on screen.
                override fun onFailure(call: Call<DataResponse<MobileTrafficModel>>, t: Throwable) {
                }
            })


    }


    override fun onBackPressed()
    {
        super.onBackPressed()
        // Posts the same LoginEvent(2) that the back icon posts in mode 0.
        EventBus.getDefault().post(LoginEvent(2))
    }

    override fun onDestroy()
    {
        super.onDestroy()
    }


    override fun getLayoutId(): Int
    {
        return R.layout.activity_login
    }

    companion object Launcher
    {
        // FLAG_ACTIVITY_CLEAR_TASK removes the activities already in the task.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
        fun start(context: Context)
        {
            val intent = Intent(context, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }
}
