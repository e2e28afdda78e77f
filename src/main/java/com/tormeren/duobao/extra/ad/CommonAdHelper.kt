/*
 * Builds and shows reward dialogs. Each helper picks a dialog class, often by the FeatureFlags
 * review flag and by whether model.more is blank. It passes data through an arguments Bundle and
 * routes the dialog's click and close to the optional AdCallback. Every helper skips show(fm)
 * while the activity is finishing, yet the four that return the dialog still return it, unshown.
 * Only showRedCurrencyResultDialog and showGetResultDialog call listener.show().
 */
package com.tormeren.duobao.extra.ad

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.widget.servicedialog.BaseBoxAdDialog
import com.tormeren.duobao.widget.servicedialog.BaseInfoAdDialog
import com.tormeren.duobao.widget.servicedialog.BaseRewardDialog
import com.tormeren.duobao.widget.servicedialog.BoxRewardTipDialog
import com.tormeren.duobao.widget.servicedialog.GetResultBoxDialog
import com.tormeren.duobao.widget.servicedialog.NewGetReseltDialog
import com.tormeren.duobao.widget.servicedialog.NewNormalRewardTipDialog
import com.tormeren.duobao.widget.servicedialog.NormalRedBagDialog
import com.tormeren.duobao.widget.servicedialog.RedCurrencyResultDialog
import com.tormeren.duobao.widget.servicedialog.SignInTipDialog
import com.dratetia.support.clutils.utils.ActivityUtils

object CommonAdHelper {

    //宝箱结果弹窗
    fun showBoxResultDialog(
        activity: FragmentActivity,
        fm: FragmentManager,
        model: NormalRewardModel,
        listener: AdCallback?
    ) {
        val dialog = GetResultBoxDialog()
        // The Bundle carries showType as "key_type_start", openType as "key_type_end" and the
        // whole model as "key_model". Only close is wired, so listener.click() is never called
        // from this dialog.
        val bundle = Bundle()
        bundle.putString("key_type_start", model.showType)
        bundle.putString("key_type_end", model.openType)
        bundle.putParcelable("key_model", model)
        dialog.arguments = bundle
        // With a null listener, closing the dialog calls nothing.
        dialog.setClose { listener?.close() }
        if (!ActivityUtils.isFinishing(activity)) {
            dialog.show(fm)
        }
    }

    //红包结果弹窗
    fun showRedCurrencyResultDialog(
        activity: FragmentActivity,
        fm: FragmentManager,
        amount: String?,
        listener: AdCallback?
    ) {
        val dialog = RedCurrencyResultDialog()
        val bundle = Bundle()
        bundle.putString("key_amount", amount)
        dialog.arguments = bundle
        dialog.setClick { listener?.click() }
        dialog.setClose { listener?.close() }

        // listener.show() runs before the finishing check, so it is reported even when the dialog
        // is not displayed.
        listener?.show()
        if (!ActivityUtils.isFinishing(activity)) {
            dialog.show(fm)
        }
    }

    //新结果弹窗
    fun showGetResultDialog(
        activity: FragmentActivity,
        fm: FragmentManager,
        model: NormalRewardModel,
        listener: AdCallback?
    ) {
        val dialog: BaseRewardDialog
        // Review mode uses BaseInfoAdDialog and otherwise NewGetReseltDialog; both receive the
        // same "key_model" argument.
        if (FeatureFlags.isReviewEnabled(AppContext.getContext())) {
            dialog = BaseInfoAdDialog()
        } else {
            dialog = NewGetReseltDialog()
        }
        val bundle = Bundle()
        bundle.putParcelable("key_model", model)
        dialog.arguments = bundle
        dialog.setClick { listener?.click() }
        dialog.setClose { listener?.close() }
        listener?.show()
        if (!ActivityUtils.isFinishing(activity)) {
            dialog.show(fm)
        }
    }

    fun showRedBagNormalDialog(
        activity: FragmentActivity,
        fm: FragmentManager,
        listener: AdCallback?
    ): BaseRewardDialog {
        // No arguments are set, so this dialog receives no model data from here.
        val dialog = NormalRedBagDialog()
        dialog.setClick { listener?.click() }
        dialog.setClose { listener?.close() }
        if (!ActivityUtils.isFinishing(activity)) {
            dialog.show(fm)
        }
        return dialog
    }


    //宝箱正常弹窗
    fun showBoxRewardDialog(
        activity: FragmentActivity,
        fm: FragmentManager,
        model: NormalRewardModel,
        listener: AdCallback?
    ): BaseRewardDialog {

        val dialog: BaseRewardDialog
        // A non-blank more picks a tip dialog and gives it the full arguments. Null, "" or "  "
        // instead falls to BaseBoxAdDialog.newInstance(model), whatever the review flag says.
        if (!model.more.isNullOrBlank()) {
            dialog = if (FeatureFlags.isReviewEnabled(AppContext.getContext())) {
                BaseBoxAdDialog()
            } else {
                BoxRewardTipDialog()
            }
            val bundle = Bundle()
            bundle.putString("key_type_start", model.showType)
            bundle.putString("key_type_end", model.openType)
            bundle.putParcelable("key_model", model)
            dialog.arguments = bundle
        } else {
            dialog = BaseBoxAdDialog.newInstance(model)
        }
        dialog.setClick { listener?.click() }
        dialog.setClose { listener?.close() }
        if (!ActivityUtils.isFinishing(activity)) {
            dialog.show(fm)
        }
        return dialog
    }

    //普通正常弹窗
    fun showNormalRewardDialog(
        activity: FragmentActivity,
        fm: FragmentManager,
        model: NormalRewardModel,
        listener: AdCallback?
    ): BaseRewardDialog {

        val dialog: BaseRewardDialog
        // Only a non-blank more outside review gives NewNormalRewardTipDialog. Review mode or a
        // blank more both give BaseInfoAdDialog with the same "key_model" argument.
        if (!model.more.isNullOrBlank()) {
            dialog = if (FeatureFlags.isReviewEnabled(AppContext.getContext())) {
                BaseInfoAdDialog()
            } else {
                NewNormalRewardTipDialog()
            }
            val bundle = Bundle()
            bundle.putParcelable("key_model", model)
            dialog.arguments = bundle
        } else {
            dialog = BaseInfoAdDialog()
            val bundle = Bundle()
            bundle.putParcelable("key_model", model)
            dialog.arguments = bundle
        }
        dialog.setClick { listener?.click() }
        dialog.setClose { listener?.close() }
        if (!ActivityUtils.isFinishing(activity)) {
            dialog.show(fm)
        }
        return dialog
    }

    //新签到弹窗
    fun showNewSignDialog(
        activity: FragmentActivity,
        fm: FragmentManager,
        model: MainSignInModel,
        listener: AdCallback?
    ): BaseRewardDialog {
        val dialog: BaseRewardDialog
        // This uses the same review split as showGetResultDialog, but the argument under
        // "key_model" is a MainSignInModel.
        if (FeatureFlags.isReviewEnabled(AppContext.getContext())) {
            dialog = BaseInfoAdDialog()
        } else {
            dialog = SignInTipDialog()

        }
        val bundle = Bundle()
        bundle.putParcelable("key_model", model)
        dialog.arguments = bundle
        dialog.setClick { listener?.click() }
        dialog.setClose { listener?.close() }
        if (!ActivityUtils.isFinishing(activity)) {
            dialog.show(fm)
        }
        return dialog
    }
}
