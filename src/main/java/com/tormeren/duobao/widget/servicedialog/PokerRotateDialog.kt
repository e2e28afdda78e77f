/*
 * Shows a dialog with a row of playing cards built from the model passed under "key_model", where
 * the user picks cards and asks the server to replace them. onCreateView inflates the layout once
 * and calls setDataToView, which lays out the cards, labels and button and enables the button only
 * after the countdown view ends. requestReplace sends the chosen count, videoType and video id to
 * changePoker. A successful reply refreshes user info, flips the cards and starts a short timer
 * whose finish decides the next videoType and button state. onDestroyView cancels that timer so it
 * cannot update views after teardown.
 */
package com.tormeren.duobao.widget.servicedialog

import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.api.ApiService
import app.api.MainApi
import bitmap.PokerBitmaps
import com.tormeren.duobao.ad.video.AdRewardClient
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.model.jsbridge.PokerRotateModel
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CountDownOriginView
import com.tormeren.duobao.widget.PokerSelectView
import com.tormeren.duobao.widget.PokerRotateView
import com.dratetia.support.clutils.utils.ActivityUtils
import com.gewi.zcdzt.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.DataResponse
import app.model.ReplacePokerModel
import service.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PokerRotateDialog : DialogFragment() {
  /**
   * Kept across view recreation, so the isInitialized check in onCreateView reuses the same views
   * and listeners instead of inflating again.
   */
  private lateinit var contentView: View

  lateinit var prView: PokerRotateView
  private lateinit var countDownView: CountDownOriginView
  lateinit var tvTip: TextView
  private lateinit var buttonContent: FrameLayout
  lateinit var buttonCont: ConstraintLayout
  lateinit var tvCoins: TextView
  private lateinit var tvCount: TextView
  lateinit var tvReplace: TextView
  private var model: PokerRotateModel? = null
  /**
   * "1" shows a play icon and hides the coin text; the value is sent as the replace type in
   * requestReplace and reset after each replacement.
   */
  var videoType: String? = null
  /**
   * Invoked when the countdown view reports close, just before the dialog dismisses itself.
   */
  var close: (() -> Unit)? = null
  /**
   * Invoked on each button tap before the click handler runs.
   */
  var click: (()->Unit)? = null
  /**
   * Created per successful replacement; cancelled in onDestroyView.
   */
  private var replaceTimer: CountDownTimer? = null


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(
      STYLE_NO_TITLE,
      R.style.dialog_base_style
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    if (!::contentView.isInitialized) {
      contentView = inflater.inflate(
        R.layout.widget_poker_rotate_dialog,
        container,
        false
      )
      val adContainer: AdInfoView = contentView.findViewById(R.id.car_guardian_dialog_ad_container)
      prView = contentView.findViewById(R.id.pr_view)
      tvTip = contentView.findViewById(R.id.tv_msg)
      buttonContent = contentView.findViewById(R.id.fl_button)
      buttonCont = contentView.findViewById(R.id.ct_cont)
      tvCoins = contentView.findViewById(R.id.tv_coins)
      tvCount = contentView.findViewById(R.id.tv_count)
      tvReplace = contentView.findViewById(R.id.tv_can)
      countDownView = contentView.findViewById(R.id.cd_view)
      // The button starts disabled and is only enabled by the countdown-end listener in
      // setDataToView. If the "key_model" argument is missing, setDataToView returns early, no
      // listener is set, and the button stays disabled.
      buttonCont.isEnabled = false
      setDataToView(arguments?.getParcelable("key_model"))
      countDownView.setOnClose {
        this.close?.invoke()
        dismissAllowingStateLoss()
      }
    }
    return contentView
  }

  override fun onDestroyView() {
    replaceTimer?.cancel()
    InterstitialAdManager.scheduleInterstitial()
    super.onDestroyView()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The dialog cannot be dismissed by back or outside taps, so closing goes through the
    // countdown view's close callback.
    isCancelable = false
    dialog?.setOnShowListener(null)
    dialog?.setOnCancelListener(null)
    dialog?.setOnDismissListener(null)
  }

  override fun onStart() {
    super.onStart()
    val dialog = dialog
    if (dialog != null) {
      val dm = resources.displayMetrics
      //设置宽度
      dialog.window?.apply {
        val lp: WindowManager.LayoutParams = attributes
        // Width is 85% of the screen; for example, a 1080 px wide display gives 918 px.
        lp.width= (dm.widthPixels * 0.85f).toInt()
        lp.gravity = Gravity.CENTER;
        attributes = lp
      }
    }
  }

  private fun setDataToView(model: PokerRotateModel?) {
    if (model == null) {
      return
    }
    this.model = model
    videoType = model.video
    val layoutParams = FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    layoutParams.gravity = Gravity.CENTER
    val poker = model.poker
    // When isGet is "1", the cards are shown but not selectable and the button reads as the start
    // action.
    val isGot = model.isGet == "1"
    // Each card string becomes one PokerSelectView, added both to prView.cards and as a child
    // view. Each card uses its own front bitmap and shares the same back asset.
    poker?.forEach { card ->
      val cardView = PokerSelectView(prView.context)
      prView.cards.add(cardView)
      val front: Bitmap = PokerBitmaps.loadCard(prView.context, card)
      cardView.setImages(front, PokerBitmaps.loadAsset(prView.context, "poker/back_poker.png"))
      prView.addView(cardView)
    }
    prView.setSelectable(!isGot)
    // A blank or "0" remaining count hides the button and tip. For example, number "3" shows them
    // and the count reads as three left today.
    if (model.number.isNullOrBlank() || model.number == "0") {
      buttonContent.visibility = View.GONE
      tvTip.visibility = View.GONE
    } else {
      buttonContent.visibility = View.VISIBLE
      tvTip.visibility = View.VISIBLE
      // The first tap turns on picking, a later one swaps the picked cards (DialogClickHandler kind 3).
      buttonCont.setOnClickListener {
        click?.invoke()
        DialogClickHandler(this).onClick(it)
      }
      if (model.isGet == "1") {
        tvReplace.text = "开始换牌"
        tvTip.visibility = View.VISIBLE
      } else {
        tvReplace.text = "换牌"
        tvTip.visibility = View.GONE
      }
      // The video path shows a play icon instead of a coin price.
      if (videoType == "1") {
        tvCoins.visibility = View.GONE
        tvReplace.setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.svg_img_play,
          0,
          0,
          0
        )
      } else {
        tvCoins.visibility = View.VISIBLE
        tvReplace.setCompoundDrawablesWithIntrinsicBounds(
          0,
          0,
          0,
          0
        )
      }
      tvTip.text = Html.fromHtml(model.text)
      tvCoins.text = model.money
      tvCount.text = "今日剩余${model.number}次"
    }
    // Registered even when the button is hidden, so the button becomes usable as soon as the
    // countdown view finishes.
    countDownView.setCountDownEnd {
      buttonCont.isEnabled = true
    }
  }


  fun requestReplace(videoId: String?) {
    if(model == null){
      return
    }
    // Button and cards are locked while the request is in flight, so repeated taps cannot send
    // overlapping changePoker calls. Both result paths unlock them.
    buttonCont.isEnabled = false
    prView.isClickable = false
    buttonCont.isClickable = false
    ServiceLocator.get(MainApi::class.java)
      .changePoker(
        model?.activityId,
        prView.selectCount,
        videoType,
        videoId
      ).enqueue(object : Callback<DataResponse<ReplacePokerModel>> {
        override fun onResponse(
          call: Call<DataResponse<ReplacePokerModel>>,
          response: Response<DataResponse<ReplacePokerModel>>
        ) {
          // The reply may arrive after the dialog is gone; touching views then would fail, so it
          // stops here.
          if (ActivityUtils.isFragmentInvalid(this@PokerRotateDialog)) {
            return
          }
          prView.isClickable = true
          buttonCont.isClickable = true
          buttonCont.isEnabled = true
          if (response.body()?.code == 0) {
            requireActivity()
            // A successful replacement refreshes the mine info and the user info, presumably
            // because coins or counts changed.
            MineInfoLoader.fetchMineInfo()
            RetrofitSetup.setup(
              ServiceFactory.createService(
                ServiceLocator.get(MainApi::class.java).getUserInfo(),
                ApiService::class.java
              ).fetchUserInfo(RiskInfo.getSmdid())
            )
            val replaceData: ReplacePokerModel? = response.body()?.data
            replaceData?.apply {
              tvReplace.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
              buttonCont.isEnabled = false
              tvReplace.text = "正在换牌中"
              tvCoins.visibility = View.GONE
              prView.setSelectable(false)
              tvTip.visibility = View.VISIBLE
              // The remaining total is exchange count plus video count, with blank or null treated
              // as 0. For example, exchange_num "2" and video_num "" give 2.
              val exchangeNumInt =
                if (exchange_num.isNullOrBlank()) 0 else exchange_num.toInt()
              val videoNumInt = if (video_num.isNullOrBlank()) 0 else video_num.toInt()
              tvTip.text = Html.fromHtml(competition_tips)
              tvCoins.text = model?.money
              tvCount.text = "今日剩余${exchangeNumInt + videoNumInt}次"
              // Status "2" means participation is full and overrides the count check.
              if (status == "2") {
                tvReplace.text = "您参与次数已满，活动等待开奖"
                buttonCont.isEnabled = false
                tvCoins.visibility = View.GONE
              } else if (exchangeNumInt <= 0 && videoNumInt <= 0) {
                //完全没次数了
                tvReplace.text = ("今日已无法换牌，请明日继续参与")
                buttonCont.isEnabled = false
                tvCoins.visibility = View.GONE
              }
              // The new cards are passed to prView as "color,number" strings.
              val pokerModels: ArrayList<String> = arrayListOf()
              poker?.forEach { p ->
                pokerModels.add("${p.color},${p.number}")
              }
              prView.setReplaceToView(pokerModels)
              prView.apply {
                // Only cards still showing their back are flipped. isFront is set before the
                // delayed rotate so a second pass will not flip them again.
                cards.forEach { card ->
                  if (!card.pokerView.isFront) {
                    //如果是背面
                    val pokerView = card.pokerView
                    pokerView.isFront = true
                    pokerView.postDelayed({ pokerView.rotate() }, 200)
                  }
                }
              }
              // Runs for 1.2 s, ticking every 400 ms to animate the in-progress label, then
              // decides what the button does next.
              replaceTimer =
                object : CountDownTimer(1200, 400) {
                  override fun onFinish() {
                    // The counts are parsed again from the same reply because the decision is made
                    // only when the timer ends.
                    val exchangeNumInt2 =
                      if (exchange_num.isNullOrBlank()) 0 else exchange_num.toInt()
                    val videoNumInt2 =
                      if (video_num.isNullOrBlank()) 0 else video_num.toInt()
                    countDownView.visibility = View.VISIBLE
                    // These defaults enable the button; the branches below override them when no
                    // further replacement is possible.
                    tvReplace.text = "继续换牌"
                    buttonCont.isEnabled = true
                    tvCoins.visibility = View.GONE
                    if (status == "2") {
                      videoType = null
                      tvReplace.text = "您参与次数已满，活动等待开奖"
                      buttonCont.isEnabled = false
                      view?.findViewById<View>(R.id.fl_count)?.visibility = View.GONE
                    } else if (exchangeNumInt2 > 0) {
                      tvCoins.visibility = View.VISIBLE
                      videoType = null
                      tvReplace.text = ("继续换牌")
                    } else if (videoNumInt2 > 0) {
                      // When only video replacements remain and the review flag is on, the button
                      // is disabled. Otherwise, videoType "1" makes the next tap go through the
                      // video path.
                      if (FeatureFlags.isReviewEnabled(tvReplace.context)) {
                        videoType = null
                        tvReplace.text = "今日已无法换牌，请明日继续参与"
                        buttonCont.isEnabled = false
                        view?.findViewById<View>(R.id.fl_count)?.visibility = View.GONE
                      } else {
                        videoType = "1"
                        tvReplace.text = ("继续换牌")
                      }
                    } else {
                      videoType = null
                      tvReplace.text = ("今日已无法换牌，请明日继续参与")
                      buttonCont.isEnabled = false
                      view?.findViewById<View>(R.id.fl_count)?.visibility = View.GONE
                    }
                  }

                  override fun onTick(millisUntilFinished: Long) {
                    // Each tick adds one dot, up to three, then wraps back to one, so the label
                    // keeps cycling until onFinish replaces it.
                    tvReplace.text = (if (tvReplace.text
                        ?.equals("正在换牌中") == true
                    ) "正在换牌中." else if (tvReplace.text?.equals(
                        "正在换牌中."
                      ) == true
                    ) "正在换牌中.." else if (tvReplace.text?.equals(
                        "正在换牌中.."
                      ) == true
                    ) "正在换牌中..." else if (tvReplace.text?.equals(
                        "正在换牌中..."
                      ) == true
                    ) "正在换牌中." else "正在换牌中")
                  }
                }.apply {
                  start()
                }
            }
            // After a successful call, a probability interstitial is offered whether or not data
            // was returned.
            InterstitialAdManager.showProbabilityInterstitial(
              requireActivity(),
              "我的"
            )
          } else {
            // A non-zero code shows the server message and leaves the button unlocked with its old
            // label.
            app.toast.ToastUtils.show(
              requireActivity(),
              response.body()?.msg
            )
          }
        }

        override fun onFailure(
          call: Call<DataResponse<ReplacePokerModel>>,
          t: Throwable
        ) {
          if (ActivityUtils.isFragmentInvalid(this@PokerRotateDialog)) {
            return
          }
          // On network failure, the controls are unlocked so the user can retry with the same
          // selection.
          app.toast.ToastUtils.show(activity, "网络异常，请稍后再试")
          prView.isClickable = true
          buttonCont.isClickable = true
          buttonCont.isEnabled = true
        }
      })
  }

}
