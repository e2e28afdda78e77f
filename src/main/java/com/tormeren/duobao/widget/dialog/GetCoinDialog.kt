/*
 * Shows the daily-withdrawal result dialog for one WithdrawEverydayModel passed through the
 * arguments. onViewCreated maps the model's status and coin totals to one of three states. For
 * that state it fills the images, the HTML-coloured texts and the button label, then logs one
 * analytics event, plus a first-day event in the two qualifying states. The button hands the same
 * model back through ResultCallback. show replaces an earlier instance with the same tag, onStart
 * sizes the window to 85% of the screen width, and each view teardown schedules an interstitial.
 */
package com.tormeren.duobao.widget.dialog

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.gewi.zcdzt.R

/**
 * 每日提现弹窗
 * 分三种情况：
 *  还没赚够金币：确认按钮名为“去赚金币”
 *  赚够金币：确认按钮为“提现到微信”
 *  提现成功：确认按钮为“好的！明天继续”
 */
class GetCoinDialog : DialogFragment() {
  private var eventId: String = ""
  private var eventDesc: String = ""
  /**
   * Set only by newInstance and not stored in the arguments, so an instance the framework
   * re-creates has null here and button clicks are ignored.
   */
  private var callback: ResultCallback? = null

  interface ResultCallback {
    fun onResult(model: WithdrawEverydayModel)
  }

  /**
   * Any fragment already tagged with this class's canonical name is removed in the same
   * transaction, so a new show replaces an earlier one added this way. commitAllowingStateLoss
   * lets this run after state is saved, though the change can then be lost on restore.
   */
  fun show(manager: FragmentManager) {
    val fragmentTransaction = manager.beginTransaction()
    val prevFragment = manager.findFragmentByTag(GetCoinDialog::class.java.canonicalName)
    if (prevFragment != null) {
      fragmentTransaction.remove(prevFragment)
    }
    if (isAdded) {
      fragmentTransaction.show(this)
    } else {
      fragmentTransaction.add(this, GetCoinDialog::class.java.canonicalName)
    }
    fragmentTransaction.commitAllowingStateLoss()
  }

  companion object {
    fun newInstance(model: WithdrawEverydayModel, callback: ResultCallback): GetCoinDialog {
      val fragment = GetCoinDialog()
      val args = Bundle()
      // The model travels in the Bundle so it survives re-creation, which is why it must be
      // Serializable.
      args.putSerializable("MODEL", model)
      fragment.arguments = args
      fragment.callback = callback
      return fragment
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style_black)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.dialog_result_withdraw, container, false)
  }

  override fun onDestroyView() {
    InterstitialAdManager.scheduleInterstitial()
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    val dm = resources.displayMetrics
    dialog?.window?.let {
      val params = it.attributes
      // The width is 85% of the screen, so a 1080px-wide screen gives 918px.
      params.width = (dm.widthPixels * 0.85f).toInt()
      params.gravity = Gravity.CENTER
      it.attributes = params
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The arguments must hold MODEL; if they are missing, the null result fails this non-null
    // cast.
    val model = arguments?.getSerializable("MODEL") as WithdrawEverydayModel
    val imageViewHeader = view.findViewById<ImageView>(R.id.iv_header)
    val imageViewCenter = view.findViewById<ImageView>(R.id.iv_center)
    val textGetLimit = view.findViewById<TextView>(R.id.tv_get_limit)
    val textHasGot = view.findViewById<TextView>(R.id.tv_has_got)
    val layoutButton = view.findViewById<FrameLayout>(R.id.fl_button)
    val textButton = view.findViewById<TextView>(R.id.button_text)

    // 判断显示：未到达红包金额
    var canWithdraw = 1
    // State 1 means short of the target, 2 means enough coins, and 3 means any nonzero status.
    // With status 0 and coin 3000, a userCoin of 3200 gives 2 and a userCoin of 2800 gives 1,
    // while status 1 gives 3 whatever the coins.
    if (model.status == 0) {
      if (model.userCoin >= model.coin) {
        canWithdraw = 2 // 已到达红包金额
      }
    } else {
      canWithdraw = 3
    }
    when (canWithdraw) {
      1 -> {
        // 未到达红包金额
        eventId = "DayTX_Unqualified_POP_Show"
        eventDesc = "每日提现不满足提现条件的弹窗里去赚钱按钮的点击"
        imageViewHeader.setImageResource(R.drawable.icon_get_coin)
        imageViewCenter.setImageResource(R.drawable.ic_get_reward_gift)
        textGetLimit.text = Html.fromHtml("每天赚满<font color='#efaf25'>${model.coin}金币</font>就可以立即提现")
        textHasGot.text = Html.fromHtml("今日已赚<font color='#efaf25'>${model.userCoin}金币</font>，继续加油！")
        textButton.text = "去赚金币"
      }
      2 -> {
        // 已到达红包金额
        eventId = "DayTX_Qualified_POP_Show"
        eventDesc = "每日提现满足提现条件的弹窗展示"
        if (RewardDialogTracker.isFirstDay) {
          AnalyticsHelper.eventCount(AppContext.getApp(), "1Day_DayTX_Qualified_POP_Show", "首日满足每日提现要求的弹窗展示（所有位置）")
        }
        imageViewHeader.setImageResource(R.drawable.icon_gongxi_tixian)
        imageViewCenter.setImageResource(R.drawable.ic_tixian_red_pack)
        textGetLimit.text = Html.fromHtml("恭喜！今天抢到了<font color='#F65348'>${model.real_amount}</font>元，提现秒到账")
        textHasGot.text = "明日来抢，运气更好！"
        textButton.text = "提现到微信！"
      }
      else -> {
        // 提现结果
        eventId = "DayTX_Success_Show"
        eventDesc = "每日提现提现成功的弹窗展示"
        if (RewardDialogTracker.isFirstDay) {
          AnalyticsHelper.eventCount(AppContext.getApp(), "1Day_DayTX_Success_Show", "首日每日提现成功弹窗的展示（所有位置）")
        }
        imageViewHeader.setImageResource(R.drawable.icon_gongxi_tixian)
        imageViewCenter.setImageResource(R.drawable.ic_tixian_red_pack)
        textGetLimit.text = "今天的红包提现成功~明天继续！"
        textHasGot.text = Html.fromHtml("每天赚<font color='#F65348'>${model.coin}</font>金币就能领钱，每天最高<font color='#F65348'>${model.amount}</font>元")
        textButton.text = "好的！明天继续"
      }
    }

    // Logged once per view creation, with the id and description chosen by the branch above.
    AnalyticsHelper.eventCount(AppContext.getApp(), eventId, eventDesc)
    // The model is passed back unchanged in all three states, and nothing here dismisses the
    // dialog.
    layoutButton.setOnClickListener { callback?.onResult(model) }
  }

}
