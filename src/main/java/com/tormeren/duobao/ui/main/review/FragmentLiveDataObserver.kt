package com.tormeren.duobao.ui.main.review

import androidx.lifecycle.Observer
import app.coin.InviteInfoModel
import coin.MobileDataModel
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.widget.dialog.LoadingDialog
import app.model.ApiResponse
import app.model.ApiResponse2

/**
 * One observer class serves several LiveData sources; type picks the branch, and each branch casts
 * the response to the payload it expects.
 */
class FragmentLiveDataObserver(@JvmField val fragment: ViewFragmentGetMoney, @JvmField val type: Int) : Observer<Any?> {
    override fun onChanged(response: Any?) {
        when (type) {
            0 -> {
                // The dialog is created once and reused; show is skipped while it is already
                // showing, so repeated emissions never stack dialogs.
                if (fragment.loadingDialog == null) {
                    fragment.loadingDialog = LoadingDialog(fragment.requireContext())
                }
                if (fragment.loadingDialog != null && !fragment.loadingDialog!!.isShowing) {
                    fragment.loadingDialog?.show()
                }
            }
            1 -> ViewFragmentGetMoney.onDataResponse(fragment, response as ApiResponse2<*>?)
            2 -> fragment.onLoadFinished()
            3 -> {
                fragment.mPtrRefresh.j()
                fragment.updateUi()
            }
            4 -> {
                fragment.mPtrRefresh.j()
                fragment.updateUi()
            }
            5 -> {
                val data = response as ApiResponse2<MobileDataModel>?
                data?.data?.let {
                    fragment.mobileData = it
                }
            }
            6 -> {
                val data = response as ApiResponse2<MainSignInModel>?
                fragment.mPtrRefresh.j()
                data?.data?.let {
                    fragment.signInModel = it
                }
                fragment.updateUi()
            }
            7 -> {
                fragment.mPtrRefresh.j()
                fragment.updateUi()
            }
            8 -> ViewFragmentGetMoney.onInfoResponse(fragment, response as ApiResponse2<InviteInfoModel>?)
            9 -> ViewFragmentGetMoney.onStateResponse(fragment, response as ApiResponse2<InviteInfoModel>?)
            else -> ViewFragmentGetMoney.onPageResponse(fragment, response as ApiResponse<InviteInfoModel>?)
        }
    }

}
