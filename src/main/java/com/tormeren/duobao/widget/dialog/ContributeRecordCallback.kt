/*
 * Retrofit callback that fills the contribute record dialog. A failure shows a network toast. A
 * body with code 0 and non-null data writes four summary values into the dialog's text views and
 * replaces the adapter's list. Other codes, a null body or null data leave the dialog unchanged.
 */
package com.tormeren.duobao.widget.dialog

import app.model.DataResponse
import app.model.ListModel
import app.model.StContributeModel
import app.toast.ToastUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContributeRecordCallback(private val dialog: ContributeRecordDialog) : Callback<DataResponse<StContributeModel>> {
    override fun onFailure(call: Call<DataResponse<StContributeModel>>, t: Throwable) {
       // When the dialog is detached its context is null, and the toast is skipped instead of
       // crashing.
       val context = dialog.context ?: return
       ToastUtils.show(context,"网络异常，请稍后再试！")
    }
    override fun onResponse(call: Call<DataResponse<StContributeModel>>, response: Response<DataResponse<StContributeModel>>) {
        //请求成功
        if(response.body()?.code==0){
            val result = response.body()
            if(result!=null){
                var obj = result.data
                if(obj!=null){
                    dialog.countTextView.text = obj.tdNum
                    dialog.countSunTextView.text = obj.tsNum
                    dialog.contributeCountTextView.text = obj.tdContribute
                    dialog.contributeCountSunTextView.text = obj.tsContribute

                    // A fresh list is built, so a null server list clears the adapter rather than
                    // leaving stale rows.
                    var items: ArrayList<ListModel> = ArrayList()
                    if(obj.list!=null){
                        items.addAll(obj.list!!)
                    }
                    dialog.adapter.lsit = items
                    dialog.adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
