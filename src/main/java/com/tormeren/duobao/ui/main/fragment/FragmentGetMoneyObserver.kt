/*
 * Routes each LiveData emission from FragmentGetMoney to the matching state update or static
 * handler on that fragment, picked by the integer given at construction. Values arrive untyped and
 * each branch casts them to the response type it expects. The head, gain, sign-in and invite
 * branches all stop the pull-to-refresh animation, keep the owner's previous model when the new
 * value or its data is null, and then redraw through refreshItems. That way a failed load still
 * ends the spinner and shows the older data.
 */
package com.tormeren.duobao.ui.main.fragment

import androidx.lifecycle.Observer
import app.coin.InviteInfoModel
import app.coin.GainRewardModel
import app.coin.LevelUpInfo
import app.coin.MainGainResModel
import app.coin.MainHeadModel
import app.coin.MainListDataModel
import app.model.ApiResponse
import app.model.DataResponse
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.widget.dialog.LoadingDialog

// type selects which of FragmentGetMoney's LiveData values this observer handles.
class FragmentGetMoneyObserver(val owner: FragmentGetMoney, val type: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                // The dialog is created on first use and then reused by later emissions.
                if (owner.loadingDialog == null) {
                    owner.loadingDialog = LoadingDialog(owner.requireContext())
                }
                val dialog = owner.loadingDialog
                // Showing only when not already visible keeps repeated emissions from calling show
                // on a dialog that is already up.
                if (dialog != null && !dialog.isShowing) {
                    owner.loadingDialog?.show()
                }
            }
            // Claim results are handed to static helpers on FragmentGetMoney, which get the owner
            // passed in.
            1 -> FragmentGetMoney.onLevelUpClaimResult(owner, t as DataResponse<LevelUpInfo>?)
            // The claim's video has ended: its spinner closes and the tab loads again.
            2 -> {
                owner.dismissLoadingDialog()
                FragmentGetMoney.refreshAll(owner)
            }
            3 -> {
                val head = t as MainHeadModel?
                owner.mPtrRefresh.refreshComplete()
                if (head != null) {
                    owner.mainHeadModel = head
                }
                owner.refreshItems()
            }
            4 -> {
                val result = t as DataResponse<MainGainResModel?>?
                owner.mPtrRefresh.refreshComplete()
                if (result != null) {
                    val data = result.data
                    if (data != null) {
                        owner.mainGainResModel = data
                    }
                }
                owner.refreshItems()
            }
            5 -> {
                // Level-up info is only stored here, with no refreshComplete or refreshItems, so
                // it changes nothing on screen until another branch redraws.
                val result = t as DataResponse<LevelUpInfo?>?
                if (result != null) {
                    val data = result.data
                    if (data != null) {
                        owner.levelUpInfo = data
                    }
                }
            }
            6 -> {
                val result = t as DataResponse<MainSignInModel?>?
                owner.mPtrRefresh.refreshComplete()
                if (result != null) {
                    val data = result.data
                    if (data != null) {
                        owner.signInModel = data
                    }
                }
                owner.refreshItems()
            }
            7 -> {
                val result = t as DataResponse<InviteInfoModel?>?
                owner.mPtrRefresh.refreshComplete()
                if (result != null) {
                    val data = result.data
                    if (data != null) {
                        owner.inviteInfoModel = data
                    }
                }
                owner.refreshItems()
            }
            // Types 8 and 9 go to static handlers, and any type not listed falls through to the
            // invite-reward handler as a plain ApiResponse.
            8 -> FragmentGetMoney.onBoxClaimResult(owner, t as DataResponse<GainRewardModel>?)
            9 -> {
                FragmentGetMoney.onSignInResult(owner, t as DataResponse<MainSignInModel>?)
            }
            else -> FragmentGetMoney.onInviteRewardResult(owner, t as ApiResponse?)
        }
    }


}
