/*
 * Handles the count-info reply for the main center button, doing nothing on failure. When the
 * body's code is 0 it writes the count in red, then a slash and the total count, into the button's
 * textC.
 */
package com.tormeren.duobao.ui.main.widget

import android.text.Html
import coins.CountInfo
import app.model.DataResponse
import com.dratetia.support.clutils.utils.ActivityUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CenterButtonCallback(val centerButtonView: MainCenterButtonView) : Callback<DataResponse<CountInfo>> {
    public override fun onFailure(call: Call<DataResponse<CountInfo>>, t: Throwable) {
    }

    public override fun onResponse(
        call: Call<DataResponse<CountInfo>>,
        response: Response<DataResponse<CountInfo>>
    ) {
        // Stops before touching views whose context is already destroyed, since the reply can
        // arrive after the screen has gone.
        if (ActivityUtils.isDestroyed(centerButtonView.getContext())) {
            return
        }
        if (response.body() != null && (response.body() as DataResponse<CountInfo>).code == 0) {
            // For example, count 3 and totalCount 10 render as a red "3" followed by "/10".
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
