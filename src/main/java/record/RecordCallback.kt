/*
 * Handles one page of records for the activity. On success it fills or extends the activity's
 * adapter, sets the footer state and stores the next page cursor in recordId. An empty recordId
 * marks a first-page load, which replaces the list or shows the empty view; otherwise rows are
 * appended. Failures only show a toast.
 */
package record

import android.view.View
import app.model.DataResponse
import com.tormeren.duobao.ui.list.RedEnvelopeCurrencyRecordActivity
import listadapter.FooterItem
import listadapter.ShareMessage
import app.message.RedCurrencyWithDrawRecordModel as RedCurrencyWithdrawRecordPage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecordCallback(private val activity: RedEnvelopeCurrencyRecordActivity)
    :Callback<DataResponse<RedCurrencyWithdrawRecordPage>>{
    override fun onFailure(call: Call<DataResponse<RedCurrencyWithdrawRecordPage>>, t: Throwable) {
        app.toast.ToastUtils.show(activity, "网络异常，请稍后再试！");
    }

    override fun onResponse(
        call: Call<DataResponse<RedCurrencyWithdrawRecordPage>>,
        response: Response<DataResponse<RedCurrencyWithdrawRecordPage>>,
    ) {
        // A null body also gives a code other than 0, so it shows the fallback message.
        if (response.body()?.code != 0){
            app.toast.ToastUtils.show(activity, response.body()?.msg?.toString() ?: "网络异常，请稍后再试！")
        }else{
            response.body()?.data?.apply {
                if (list == null){
                    // A null list hides the list only on a first page; on later pages nothing
                    // changes.
                    if (activity.recordId.isNullOrEmpty()){
                        activity.recyclerView.visibility = View.GONE
                        activity.alertView.visibility = View.VISIBLE
                    }
                }else{
                    if (activity.recordId.isNullOrEmpty()){
                        if (list!!.isEmpty()){
                            if (activity.recordId.isNullOrEmpty()){
                                activity.recyclerView.visibility = View.GONE
                                activity.alertView.visibility = View.VISIBLE
                            }
                        }else{
                            with(activity.adapter){
                                // itemCount is read before clearing so the removal range covers
                                // every row that was shown. footItem and message are nulled during
                                // that notification and restored before the reinsertion.
                                val count: Int = itemCount
                                val savedFooter: FooterItem? = footItem
                                val shareMessage: ShareMessage? = message
                                // 先清空列表再整体刷新，刷新期间不计入尾部项
                                items.clear()
                                footItem = null
                                message = null
                                notifyItemRangeRemoved(0, count)
                                footItem = savedFooter
                                message = shareMessage
                                items.addAll(list!!)
                                notifyItemRangeInserted(0,itemCount)
                            }
                        }
                    }else{
                        with(activity.adapter){
                            // 新数据插在尾部项之前
                            val start: Int = itemCount - (if (footItem != null) 1 else 0)
                            items.addAll(list!!)
                            notifyItemRangeInserted(start,list!!.size)
                        }
                    }
                }
                // A null hasMore leaves the footer as it is.
                hasMore?.apply {
                    if (this){
                        activity.footView.setLoading(false)
                    }else{
                        activity.footView.showNoMore()
                    }
                }
                // A null pos resets recordId to empty, so the next response is handled as a first
                // page.
                activity.recordId = pos ?: ""
            }
        }
    }
}
