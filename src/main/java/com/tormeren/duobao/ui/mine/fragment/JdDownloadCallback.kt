/*
 * Handles the reply to the JD withdrawal request sent by CoinDrawClickListener. If the fragment is
 * still alive, code 0 opens a fixed download page in the in-app browser. Any other code, a null
 * body or a network failure shows a toast.
 */
package com.tormeren.duobao.ui.mine.fragment

import com.tormeren.duobao.ui.CommonBrowserActivity
import com.dratetia.support.clutils.utils.ActivityUtils
import app.model.ApiResponse as BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JdDownloadCallback(val fragment: FragmentCoinDraw) : Callback<BaseResponse> {

    /**
     * 接口请求失败
     */
    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        // This check guards requireActivity below, which throws when the fragment has no activity.
        if (ActivityUtils.isFragmentDestroyed(fragment)) {
            return
        }
        app.toast.ToastUtils.show(fragment.requireActivity(), "网络异常请重试")
    }

    /**
     * 接口响应结果
     */
    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        if (ActivityUtils.isFragmentDestroyed(fragment)) {
            return
        }
        if (response.body()?.code == 0) {
            CommonBrowserActivity.openUrl(fragment.activity, "https://u2.jr.jd.com/downloadApp/index.html?id=5529&activityId=3850")
        } else {
            app.toast.ToastUtils.show(fragment.requireActivity(), response.body()?.msg)
        }
    }
}
