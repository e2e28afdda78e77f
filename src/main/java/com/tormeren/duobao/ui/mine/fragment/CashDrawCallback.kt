/*
 * Handles the reply to a cash withdrawal-info request for FragmentCashDraw. If the fragment is
 * still alive, the first entry of the returned list becomes the fragment's withdrawModel and is
 * drawn into its views. An empty or missing list, or a failed call, shows a toast instead.
 */
package com.tormeren.duobao.ui.mine.fragment

import com.tormeren.duobao.model.mine.WithdrawModel
import com.dratetia.support.clutils.utils.ActivityUtils
import app.message.CashInfoModel
import app.model.ApiResponse
import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CashDrawCallback(val fragment: FragmentCashDraw) :
        Callback<DataResponse<CashInfoModel>> {

    override fun onFailure(call: Call<DataResponse<CashInfoModel>>, t: Throwable) {
        if (ActivityUtils.isFragmentDestroyed(fragment)) {
            return
        }
        app.toast.ToastUtils.show(fragment.requireActivity(), "网络异常，请重试")
    }

    override fun onResponse(call: Call<DataResponse<CashInfoModel>>, response: Response<DataResponse<CashInfoModel>>) {
        if (ActivityUtils.isFragmentDestroyed(fragment)) {
            return
        }
        // A null body, null data or null list all give null here, so each of them takes the else
        // branch with the server message.
        val models: List<WithdrawModel?>? = response.body()?.data?.list
        if (models?.isNotEmpty() == true) {
            fragment.withdrawModel = response.body()?.data?.list?.get(0)
            FragmentCashDraw.refreshDataToView(fragment, fragment.withdrawModel)
        } else {
            app.toast.ToastUtils.show(fragment.requireActivity(), response.body()?.msg)
        }
    }

}
