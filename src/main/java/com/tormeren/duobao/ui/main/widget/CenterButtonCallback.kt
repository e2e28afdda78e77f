package com.tormeren.duobao.ui.main.widget

import android.text.Html
import coins.CountInfo
import app.model.ApiResponse2
import com.dratetia.support.clutils.utils.ActivityUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CenterButtonCallback(val centerButtonView: MainCenterButtonView) : Callback<ApiResponse2<CountInfo>> {
    public override fun onFailure(call: Call<ApiResponse2<CountInfo>>, t: Throwable) {
    }

    public override fun onResponse(
        call: Call<ApiResponse2<CountInfo>>,
        response: Response<ApiResponse2<CountInfo>>
    ) {
        if (ActivityUtils.isDestroyed(centerButtonView.getContext())) {
            return
        }
        if (response.body() != null && (response.body() as ApiResponse2<CountInfo>).code == 0) {
            centerButtonView.textC.setText(
                Html.fromHtml(
                    StringBuilder("<font color='#F65348'>").append(
                        response.body()?.data?.count
                    ).append("</font>/").append(response.body()?.data?.totalCount).toString()
                )
            )
        }
    }
}
