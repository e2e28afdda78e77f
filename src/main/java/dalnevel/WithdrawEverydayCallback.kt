/*
 * Handles the daily-withdraw info request for one WithdrawTagView. A failure shows a toast. A
 * response is dropped if the view's context is destroyed or if the body or its data is null.
 * Otherwise the data is stored on the view, the tag and title are styled by status, and the view's
 * dataListener is told.
 */
package dalnevel

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import app.model.DataResponse
import app.toast.ToastUtils
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WithdrawEverydayCallback(val owner:WithdrawTagView) : Callback<DataResponse<WithdrawEverydayModel>>
{
    override fun onFailure(call: Call<DataResponse<WithdrawEverydayModel>>, t: Throwable) {
        // The view keeps its prior visibility, which is hidden from construction, and dataListener
        // is not called.
        ToastUtils.show(owner.context, "网络请求失败，请重试")
    }

    override fun onResponse(
        call: Call<DataResponse<WithdrawEverydayModel>>,
        response: Response<DataResponse<WithdrawEverydayModel>>
    ) {
        if (ActivityUtils.isDestroyed(owner.context)) {
            return
        }
        // A missing body or data returns before owner.data or dataListener are touched.
        val data = response.body()?.data ?: return
        owner.data = data
        // Status 0 and status 1 each show the view with their own tag text, colors and a title
        // built from data.amount; any other status hides it.
        if (data.status == 0){

            owner.visibility = View.VISIBLE
            owner.tvTag.text = "每日可提"
            val radius = DimensionUtils.dp(3f)
            val tagBackground = GradientDrawable()
            tagBackground.setColor(Color.parseColor("#ffe851"))
            tagBackground.cornerRadius = radius.toFloat()
            // Only the top-right and bottom-left corners get the 9-pixel rounding.
            tagBackground.cornerRadii = floatArrayOf(
                0f,
                0f,
                9f,
                9f,
                0f,
                0f,
                9f,
                9f
            )
            owner.tvTag.background = tagBackground
            owner.tvTag.setTextColor(Color.parseColor("#a55e11"))
            owner.tvTitle.text = "最高${data.amount}元"

        }else if (data.status == 1){

            owner.visibility = View.VISIBLE
            owner.tvTag.text = "今日已提"
            val radius = DimensionUtils.dp(3f)
            val tagBackground = GradientDrawable()
            tagBackground.setColor(Color.parseColor("#BEBEBE"))
            tagBackground.cornerRadius = radius.toFloat()
            tagBackground.cornerRadii = floatArrayOf(
                0f,
                0f,
                9f,
                9f,
                0f,
                0f,
                9f,
                9f
            )
            owner.tvTag.background = tagBackground
            owner.tvTitle.text = "明日再来，最高${data.amount}元"
            owner.tvTag.setTextColor(Color.parseColor("#666666"))
        }else{

            owner.visibility = View.GONE
        }


        // Called for every non-null data, including the hidden case, after the view has been
        // updated.
        owner.dataListener?.invoke(data)

    }
}
