/*
 * Routes LiveData emissions to a ViewFragmentGetMoney, with the type code chosen at construction
 * deciding which fragment member handles the value. Values arrive as Any? and are cast to the
 * DataResponse or ApiResponse shape the branch expects, so each observer must be attached to a
 * stream of matching type. Several branches end a pull-to-refresh with refreshComplete before
 * calling loadItems to rebuild the list.
 */
package com.tormeren.duobao.ui.main.review

import androidx.lifecycle.Observer
import app.coin.InviteInfoModel
import app.coin.GainRewardModel
import app.coin.LevelUpInfo
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.widget.dialog.LoadingDialog
import app.model.ApiResponse
import app.model.DataResponse

class FragmentLiveDataObserver(@JvmField val fragment: ViewFragmentGetMoney, @JvmField val type: Int) : Observer<Any?> {
    override fun onChanged(response: Any?) {
        when (type) {
            0 -> {
                // Type 0 ignores the value: it creates the loading dialog on first use and shows
                // it only if it is not already showing.
                if (fragment.loadingDialog == null) {
                    fragment.loadingDialog = LoadingDialog(fragment.requireContext())
                }
                if (fragment.loadingDialog != null && !fragment.loadingDialog!!.isShowing) {
                    fragment.loadingDialog?.show()
                }
            }
            1 -> fragment.onLevelUpRewardResult(response as DataResponse<LevelUpInfo>?)
            2 -> fragment.refreshAll()
            3 -> {
                fragment.mPtrRefresh.refreshComplete()
                fragment.loadItems()
            }
            4 -> {
                fragment.mPtrRefresh.refreshComplete()
                fragment.loadItems()
            }
            5 -> {
                val data = response as DataResponse<LevelUpInfo>?
                data?.data?.let {
                    fragment.levelUpInfo = it
                }
            }
            6 -> {
                val data = response as DataResponse<MainSignInModel>?
                fragment.mPtrRefresh.refreshComplete()
                data?.data?.let {
                    fragment.mainSignInModel = it
                }
                // Runs even when sign-in data is missing, so the list is rebuilt with the
                // previously held mainSignInModel.
                fragment.loadItems()
            }
            7 -> {
                fragment.mPtrRefresh.refreshComplete()
                fragment.loadItems()
            }
            8 -> fragment.onBoxRewardResult(response as DataResponse<GainRewardModel>?)
            9 -> fragment.onSignInResult(response as DataResponse<MainSignInModel>?)
            else -> fragment.onInviteRewardResult(response as ApiResponse?)
        }
    }

}
