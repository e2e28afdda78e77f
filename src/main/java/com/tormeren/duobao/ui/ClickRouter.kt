/*
 * Routes clicks for many unrelated screens, widgets and dialogs through one View.OnClickListener.
 * Each public constructor pairs one target type with a fixed integer kind, and onClick switches on
 * that kind, casts the stored target back to that type and runs the action for it. Most branches
 * touch only their own target, but kinds 2 and 3 share the nullable MainGlobals.pendingCallback.
 * Several branches also read or write AppPrefs, start activities, log AnalyticsHelper events or
 * enqueue MainApi requests obtained from ServiceLocator. A router keeps no state besides kind and
 * target, so each click handling depends only on the target's current fields.
 */
package com.tormeren.duobao.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.MainApi
import app.user.callback.DeleteAccountCallback
import app.user.callback.UserNameUpdateCallback
import dalnevel.WithdrawTagView
import app.model.FlowOperation
import service.ServiceLocator
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.ui.base.ClPhotoActivity
import com.tormeren.duobao.ui.main.MainActivity
import com.tormeren.duobao.ui.main.MainGlobals
import com.tormeren.duobao.ui.main.provider.MainSignInProvider
import com.tormeren.duobao.ui.main.review.TrafficDialogCallback
import com.tormeren.duobao.ui.main.review.ViewInputTrafficDialogFragment
import com.tormeren.duobao.ui.main.widget.MainActionView
import com.tormeren.duobao.ui.main.widget.MainGuideView
import com.tormeren.duobao.ui.mine.WithdrawActivity
import com.tormeren.duobao.ui.mine.WithdrawFillNameActivity
import com.tormeren.duobao.ui.mine.fragment.FragmentCashDraw
import com.tormeren.duobao.ui.setting.DeleteAccountActivity
import com.tormeren.duobao.ui.setting.UpdateUserInfoActivity
import com.tormeren.duobao.ui.setting.UpdateUserNameActivity
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.captcha.CaptchaDialog
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CountDownView
import com.tormeren.duobao.widget.FlipRunnable
import com.tormeren.duobao.widget.PokerSelectView
import com.tormeren.duobao.widget.SplashView
import com.tormeren.duobao.widget.dialog.ContributeRecordDialog
import com.tormeren.duobao.widget.dialog.ShareMoneyStrategyDialog
import com.tormeren.duobao.widget.dialog.UpdateAppDialog
import com.tormeren.duobao.widget.servicedialog.BaseBoxAdDialog
import com.tormeren.duobao.widget.servicedialog.BaseInfoAdDialog
import com.tormeren.duobao.widget.servicedialog.BlessingDialog
import com.tormeren.duobao.widget.servicedialog.CenterAdDialog
import com.tormeren.duobao.widget.servicedialog.GetResultBoxDialog
import com.tormeren.duobao.widget.servicedialog.GetResultDialog
import com.tormeren.duobao.widget.servicedialog.NewGetReseltDialog
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.DimensionUtils

/**
 * Click listener shared by many screens; [kind] selects the action performed on [target].
 */
class ClickRouter private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : View.OnClickListener {

    /**
     * The primary constructor is private, so these 30 overloads are the only way to build a
     * router, and they use each kind from 0 to 29 exactly once. Kotlin picks the overload from the
     * argument's static type at compile time, so that type alone fixes the branch onClick later
     * takes.
     */
    constructor(target: FrameLayout) : this(2, target)

    constructor(target: WithdrawTagView) : this(12, target)

    constructor(target: BaseActivity) : this(0, target)

    constructor(target: ClPhotoActivity) : this(1, target)

    constructor(target: MainActivity) : this(4, target)

    constructor(target: MainSignInProvider) : this(5, target)

    constructor(target: ViewInputTrafficDialogFragment) : this(6, target)

    constructor(target: MainGuideView) : this(8, target)

    constructor(target: MainActionView) : this(7, target)

    constructor(target: WithdrawFillNameActivity) : this(10, target)

    constructor(target: FragmentCashDraw) : this(11, target)

    constructor(target: DeleteAccountActivity) : this(13, target)

    constructor(target: UpdateUserInfoActivity) : this(14, target)

    constructor(target: UpdateUserNameActivity) : this(15, target)

    constructor(target: CaptchaDialog) : this(16, target)

    constructor(target: AdInfoView) : this(3, target)

    constructor(target: CountDownView) : this(17, target)

    constructor(target: SplashView) : this(19, target)

    constructor(target: ContributeRecordDialog) : this(20, target)

    constructor(target: ShareMoneyStrategyDialog) : this(21, target)

    constructor(target: UpdateAppDialog) : this(22, target)

    constructor(target: PokerSelectView) : this(18, target)

    constructor(target: BaseBoxAdDialog) : this(23, target)

    constructor(target: BaseInfoAdDialog) : this(24, target)

    constructor(target: BlessingDialog) : this(25, target)

    constructor(target: CenterAdDialog) : this(26, target)

    constructor(target: GetResultBoxDialog) : this(27, target)

    constructor(target: GetResultDialog) : this(28, target)

    constructor(target: NewGetReseltDialog) : this(29, target)

    constructor(target: FlowOperation) : this(9, target)

    /**
     * Every branch casts target to the type its constructor accepted, so the cast can only fail if
     * kind and target were paired some other way. The clicked view v is mostly used just as a
     * Context for toasts, prefs, analytics and activity starts.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as BaseActivity
                activity.finish()
            }
            1 -> {
                val activity = target as ClPhotoActivity
                activity.finish()
            }
            2 -> {
                val container = target as FrameLayout
                // The container is hidden before the shared callback runs, so the callback already
                // sees it gone; a null pendingCallback makes this click only hide the view.
                container.visibility = View.GONE
                MainGlobals.pendingCallback?.invoke()
            }
            3 -> {
                val infoView = target as AdInfoView
                // Same sequence as kind 2 but for the ad info view: hide first, then run the
                // shared pending callback if one is set.
                infoView.visibility = View.GONE
                MainGlobals.pendingCallback?.invoke()
            }
            4 -> {
                val activity = target as MainActivity
                val intent = android.content.Intent(activity, WithdrawActivity::class.java)
                // WithdrawActivity receives the string extra "type_with_draw" with the value
                // "type_coins"; the launched screen reads that pair.
                intent.putExtra("type_with_draw", "type_coins")
                activity.startActivity(intent)
            }
            5 -> {
                val provider = target as MainSignInProvider
                // A full level box claims its reward, then the level info is fetched again.
                provider.viewModel.levelUpRewardTrigger.setValue(Unit)
                provider.viewModel.loadLevelInfo()
            }
            6 -> {
                val dialog = target as ViewInputTrafficDialogFragment
                // An empty field only shows a toast and leaves the dialog open, so nothing is
                // saved and no callback runs.
                if (dialog.inputView.text.toString().isEmpty()) {
                    app.toast.ToastUtils.show(v.context, "请输入具体数值后再确认")
                } else {
                    // trafficType 1 stores the text under flow_simple_count; any other type stores
                    // it under flow_tip_count, so each dialog fills exactly one of the two keys.
                    if (dialog.trafficType == 1) {
                        AppPrefs.saveString(v.context, "flow_simple_count", dialog.inputView.text.toString())
                    } else {
                        AppPrefs.saveString(v.context, "flow_tip_count", dialog.inputView.text.toString())
                    }
                    // The value is saved before the holder is refreshed, so the reads below
                    // already return the new text.
                    dialog.dismissAllowingStateLoss()
                    val callback = dialog.callback
                    if (callback != null) {
                        // A non-null callback must be a TrafficDialogCallback; any other type
                        // makes this cast throw.
                        val trafficCallback = callback as TrafficDialogCallback
                        when (trafficCallback.index) {
                            0 -> {
                                val holder = trafficCallback.viewHolder
                                // Both keys are read back and each label is rebuilt. For example,
                                // input "5" with trafficType 1 and no tip saved sets tvSimpleCount
                                // to "5GB" and tvSimpleTip to "应用限流".
                                val simpleCount = AppPrefs.getString(holder.itemView.context, "flow_simple_count")
                                val tipCount = AppPrefs.getString(holder.itemView.context, "flow_tip_count")
                                if (simpleCount.isNullOrBlank()) {
                                    holder.tvSimpleCount.text = "----"
                                } else {
                                    holder.tvSimpleCount.text = simpleCount + "GB"
                                }
                                if (tipCount.isNullOrBlank()) {
                                    holder.tvSimpleTip.text = "应用限流"
                                } else {
                                    holder.tvSimpleTip.text = tipCount + "GB"
                                }
                            }
                            else -> {
                                val holder = trafficCallback.viewHolder
                                val simpleCount = AppPrefs.getString(holder.itemView.context, "flow_simple_count")
                                val tipCount = AppPrefs.getString(holder.itemView.context, "flow_tip_count")
                                if (simpleCount.isNullOrBlank()) {
                                    holder.tvSimpleCount.text = "----"
                                } else {
                                    holder.tvSimpleCount.text = simpleCount + "GB"
                                }
                                if (tipCount.isNullOrBlank()) {
                                    holder.tvSimpleTip.text = "应用限流"
                                } else {
                                    holder.tvSimpleTip.text = tipCount + "GB"
                                }
                            }
                        }
                    }
                }
            }
            7 -> {
                val actionView = target as MainActionView
                // The event is logged on every tap, even when the action view is not clickable and
                // no screen opens.
                AnalyticsHelper.onEvent(v.context, "db_page_click", "首页邀请好友的点击")
                if (actionView.clickable) {
                    // ShareActivity is started from the clicked view's context and only while
                    // actionView.clickable is true.
                    v.context.startActivity(Intent(v.context, ShareActivity::class.java))
                }
            }
            8 -> {
                val guideView = target as MainGuideView
                // guideStep works as a state machine. Steps 1 and 2 move the highlight to the next
                // target, step 3 closes the guide and stores that it was seen, and any other value
                // just hides the view.
                when (guideView.guideStep) {
                    1 -> {
                        // If the guide is already hidden the panels and highlight are left alone,
                        // but guideStep still advances below.
                        if (guideView.visibility != View.GONE) {
                            guideView.panelA.visibility = View.GONE
                            guideView.panelC.visibility = View.GONE
                            guideView.panelB.visibility = View.VISIBLE
                            val stepTwo = guideView.stepTwo
                            if (stepTwo != null) {
                                val recognizeRect = guideView.recognizeRect
                                val radiusX: Float = DimensionUtils.dpToPxFloat(10.0f)
                                val radiusY: Float = DimensionUtils.dpToPxFloat(10.0f)
                                // The highlight covers stepTwo's left, top, width and height
                                // exactly, drawn with shape 1 and 10dp corner radii.
                                val highlightRect = RectF(Rect(stepTwo.left, stepTwo.top, stepTwo.left + stepTwo.width, stepTwo.top + stepTwo.height))
                                val maskColor = Color.parseColor("#c8000000")
                                recognizeRect.shape = 1
                                // An empty rect, for example when stepTwo has not been laid out
                                // and has zero size, keeps the previously set highlight.
                                if (!highlightRect.isEmpty) {
                                    recognizeRect.highlightRect = highlightRect
                                }
                                // A radius is applied only when it is not negative; otherwise the
                                // earlier radius stays.
                                if (radiusX >= 0.0f) {
                                    recognizeRect.radiusX = radiusX
                                }
                                if (radiusY >= 0.0f) {
                                    recognizeRect.radiusY = radiusY
                                }
                                if (maskColor != 0) {
                                    recognizeRect.maskColor = maskColor
                                }
                                // Color 0 is fully transparent, so the stroke paint draws nothing,
                                // and invalidate redraws the mask with the new settings.
                                recognizeRect.strokePaint.setColor(0)
                                recognizeRect.invalidate()
                                val layoutParams2 = guideView.position.getLayoutParams()
                                // position must carry ConstraintLayout.LayoutParams; the left and
                                // top margins plus the copied size place it exactly over stepTwo.
                                val rightMargin2 = layoutParams2 as ConstraintLayout.LayoutParams
                                rightMargin2.setMargins(stepTwo.left, stepTwo.top, 0, 0)
                                rightMargin2.width = stepTwo.width
                                rightMargin2.height = stepTwo.height
                                // Setting the params back is what makes the new margins and size
                                // take effect in the next layout pass.
                                guideView.position.setLayoutParams(layoutParams2)
                            }
                        }
                        // The step advances whether or not anything was redrawn, so the next tap
                        // always moves on to step 2.
                        guideView.guideStep++
                    }
                    2 -> {
                        if (guideView.visibility != View.GONE) {
                            guideView.panelA.visibility = View.GONE
                            guideView.panelB.visibility = View.GONE
                            guideView.panelC.visibility = View.VISIBLE
                            val stepThree = guideView.stepThree
                            if (stepThree != null) {
                                // Half the width–height gap sets the horizontal offset of a square
                                // as tall as the target. A 200x120 stepThree gives abs 40, so the
                                // highlight spans left+40 to left+160 and is 120 by 120.
                                val abs = Math.abs(stepThree.width - stepThree.height) / 2
                                val recognizeRect2 = guideView.recognizeRect
                                val highlightRect = RectF(Rect(stepThree.left + abs, stepThree.top, stepThree.left + abs + stepThree.height, stepThree.top + stepThree.height))
                                val maskColor = Color.parseColor("#c8000000")
                                // Shape 0 with both radii forced to 0, unlike step 1, which uses
                                // shape 1 with rounded corners.
                                recognizeRect2.shape = 0
                                if (!highlightRect.isEmpty) {
                                    recognizeRect2.highlightRect = highlightRect
                                }
                                recognizeRect2.radiusX = 0.0f
                                recognizeRect2.radiusY = 0.0f
                                if (maskColor != 0) {
                                    recognizeRect2.maskColor = maskColor
                                }
                                recognizeRect2.strokePaint.setColor(0)
                                recognizeRect2.invalidate()
                                val layoutParams3 = guideView.position.getLayoutParams()
                                val bottomMargin = layoutParams3 as ConstraintLayout.LayoutParams
                                // As in step 1, position is moved and sized over the full
                                // stepThree bounds, not over the square highlight.
                                bottomMargin.setMargins(stepThree.left, stepThree.top, 0, 0)
                                bottomMargin.width = stepThree.width
                                bottomMargin.height = stepThree.height
                                guideView.position.setLayoutParams(layoutParams3)
                            }
                        }
                        guideView.guideStep++
                    }
                    3 -> {
                        // The seen flag is saved in prefs before the view is hidden and the
                        // dismiss callback runs.
                        AppPrefs.hideNewUserGuide(v.context)
                        guideView.visibility = View.GONE
                        // Moving past 3 means any later tap falls into the else branch, which only
                        // hides the view again.
                        guideView.guideStep++
                        val dismissCallback = guideView.dismissCallback
                        if (dismissCallback != null) {
                            dismissCallback.invoke()
                        }
                    }
                    else -> guideView.visibility = View.GONE
                }
            }
            9 -> {
                val op = target as FlowOperation
                // The event label is op.pos, and the click always opens op.url in
                // CommonBrowserActivity.
                AnalyticsHelper.onEvent(v.context, "Home_XF_Clcik", op.pos)
                CommonBrowserActivity.openUrl(v.context, op.url)
            }
            // All of the work, including any validation, happens in the activity's onSubmitClick.
            10 -> (target as WithdrawFillNameActivity).onSubmitClick(v)
            11 -> {
                val fragment = target as FragmentCashDraw
                try {
                    // The amount text goes into descExtra and the selected item into
                    // withdrawNumber; both writes are skipped while withdrawModel is null.
                    var model = fragment.withdrawModel
                    if (model != null) {
                        model.descExtra = fragment.amountEditText.text.toString()
                    }
                    model = fragment.withdrawModel
                    if (model != null) {
                        model.withdrawNumber = fragment.selectedItem
                    }
                    model = fragment.withdrawModel
                    // Any null link in model, number or amount yields 0.0. A stored amount of 2
                    // gives the label suffix "_2.0".
                    val f3 = model?.withdrawNumber?.amount?.toFloat() ?: 0.0f
                    AnalyticsHelper.onEvent(fragment.requireActivity(), "My_Money_TX_Click", "我的页现金红包提现按钮的点击_" + f3)
                    // The submit call follows the analytics event. Any exception in these steps,
                    // including one from submitWithdraw, is caught and dropped, so the click then
                    // ends without further effect.
                    fragment.submitWithdraw()
                } catch (unused: Exception) {
                }
            }
            12 -> {
                val tagView = target as WithdrawTagView
                // The listener is called with the tag's data and the tag view only when both data
                // and selectListener are non-null; the event below is logged either way.
                tagView.data?.let { tagView.selectListener?.invoke(it, tagView) }
                AnalyticsHelper.onEvent(AppContext.getContext(), "DayTX_TXPage_Gotx_Click", "提现页每日提现点击去提现按钮的点击")
            }
            13 -> {
                val activity = target as DeleteAccountActivity
                AnalyticsHelper.onEvent(activity, "dp_set_click", "确认注销")
                // The checkbox is checked only after the event is logged, so every tap is counted
                // even when the protocol box is unchecked.
                if (!activity.protocolCheckBox.isChecked) {
                    app.toast.ToastUtils.show(v.context, "请先勾选协议")
                } else {
                    // The cancel request runs asynchronously; DeleteAccountCallback receives the
                    // clicked view and the activity to handle the result.
                    ServiceLocator.create(MainApi::class.java).cancelAccount().enqueue(DeleteAccountCallback(v, activity))
                }
            }
            14 -> {
                val activity = target as UpdateUserInfoActivity
                AlertDialog.Builder(activity)
                    .setTitle("设置头像")
                    .setItems(arrayOf("立即拍照", "相册导入"), DialogChoiceListener(activity))
                    .setNegativeButton("取消", null as DialogInterface.OnClickListener?)
                    .show()
            }
            15 -> {
                val activity = target as UpdateUserNameActivity
                // A null or blank name only shows a toast, so no dialog is shown and no request is
                // sent.
                if (activity.nameEdit.text.isNullOrBlank()) {
                    app.toast.ToastUtils.show(v.context, "请输入需要修改的用户名")
                } else {
                    // The progress dialog is shown before the request is enqueued and is passed to
                    // UserNameUpdateCallback together with the activity.
                    val progressDialog = ProgressDialog(activity)
                    progressDialog.setMessage("提交中...")
                    progressDialog.show()
                    // The second argument of updateUserInfo is null, so this request sends only
                    // the new name.
                    ServiceLocator.create(MainApi::class.java).updateUserInfo(activity.nameEdit.text.toString(), null).enqueue(UserNameUpdateCallback(activity, progressDialog))
                }
            }
            16 -> {
                val dialog = target as CaptchaDialog
                // Each tap sends a new captcha request through the dialog.
                dialog.requestCaptcha()
            }
            17 -> {
                val countDownView = target as CountDownView
                // The end callback runs only if one is set; a null value makes the click do
                // nothing.
                countDownView.end?.invoke()
            }
            18 -> {
                val pokerSelectView = target as PokerSelectView
                // Visibility 0 is View.VISIBLE, so the checkbox only toggles while it is shown.
                if (pokerSelectView.checkPoker.getVisibility() == 0) {
                    val isChecked = pokerSelectView.checkPoker.isChecked
                    pokerSelectView.checkPoker.setChecked(!isChecked)
                    if (pokerSelectView.checkPoker.isChecked) {
                        val pokerView = pokerSelectView.pokerView
                        // Checking clears limitClick and posts a FlipRunnable with argument 1;
                        // unchecking sets limitClick and posts one with 0.
                        pokerView.limitClick = false
                        // A zero delay still queues the runnable, so it runs after this click
                        // handler returns and not inline.
                        pokerView.postDelayed(FlipRunnable(pokerView, 1), 0)
                    } else {
                        val pokerView2 = pokerSelectView.pokerView
                        pokerView2.limitClick = true
                        pokerView2.postDelayed(FlipRunnable(pokerView2, 0), 0)
                    }
                }
            }
            19 -> {
                val splashView = target as SplashView
                splashView.skip()
            }
            20 -> {
                val dialog3 = target as ContributeRecordDialog
                // The wrapped dialog may be null, in which case nothing is dismissed.
                dialog3.dialog?.dismiss()
            }
            21 -> {
                val dialog2 = target as ShareMoneyStrategyDialog
                dialog2.dismissAllowingStateLoss()
            }
            22 -> {
                val dialog7 = target as UpdateAppDialog
                dialog7.dismissAllowingStateLoss()
            }
            23 -> {
                val dialog6 = target as BaseBoxAdDialog
                // The click callback runs before the dismiss, while the dialog is still attached.
                dialog6.click?.invoke()
                dialog6.dismissAllowingStateLoss()
            }
            24 -> {
                val dialog5 = target as BaseInfoAdDialog
                dialog5.dismissAllowingStateLoss()
                // The close event is logged after the dismiss, using the application context
                // rather than the dialog's.
                AnalyticsHelper.onEvent(AppContext.getContext(), "EndClose_Video_Success", "SPLQ")
            }
            25 -> {
                val dialog8 = target as BlessingDialog
                // The dialog's own handleButtonClick decides the whole outcome of the tap.
                dialog8.handleButtonClick()
            }
            26 -> {
                val dialog9 = target as CenterAdDialog
                // As with kind 23, the optional click callback runs before
                // dismissAllowingStateLoss.
                dialog9.click?.invoke()
                dialog9.dismissAllowingStateLoss()
            }
            27 -> {
                val dialog10 = target as GetResultBoxDialog
                // Closing is left to the dialog's closeDialog.
                dialog10.closeDialog()
            }
            28 -> {
                val dialog4 = target as GetResultDialog
                // Same as kind 27, for GetResultDialog.
                dialog4.closeDialog()
            }
            else -> {
                // Kind 29 is the only value left, since every constructor assigns one of 0 to 29.
                val dialog11 = target as NewGetReseltDialog
                dialog11.close?.invoke()
                dialog11.dismissAllowingStateLoss()
                // The interstitial is shown only while the host activity is not destroyed, after
                // the close callback and the dismiss.
                if (!ActivityUtils.isDestroyed(dialog11.activity)) {
                    val activity2 = dialog11.activity
                    InterstitialAdManager.showDialogInterstitial(activity2 as Activity)
                }
            }
        }
    }

}
