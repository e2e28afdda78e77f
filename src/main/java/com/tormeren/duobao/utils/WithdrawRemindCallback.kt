/*
 * Handles the response that carries the daily withdrawal model and shows GetCoinRemindDialog when
 * the model's real_amount is above zero. A network failure shows a toast, and a destroyed activity
 * ends both callbacks early. A null body, null data or zero amount does nothing at all.
 */
package com.tormeren.duobao.utils

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.model.DataResponse
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.tormeren.duobao.widget.dialog.GetCoinRemindDialog
import app.toast.ToastUtils
import com.dratetia.support.clutils.utils.ActivityUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WithdrawRemindCallback(private val activity: FragmentActivity): Callback<DataResponse<WithdrawEverydayModel>> {
    override fun onFailure(call: Call<DataResponse<WithdrawEverydayModel>>, t: Throwable) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        ToastUtils.show(activity, "网络异常请稍后再试")
    }

    override fun onResponse(call: Call<DataResponse<WithdrawEverydayModel>>,
        response: Response<DataResponse<WithdrawEverydayModel>>) {

        if (ActivityUtils.isActivityDestroyed(this.activity)) {
            return
        }

        val bean = response.body()
        // A null body or null data ends the call silently, with no toast.
        if (bean?.data != null) {
            val remindModel = bean.data

            if (ActivityUtils.isActivityDestroyed(activity)) {
                return
            }
            // Only a positive amount opens the dialog, e.g. 0.5 shows it and 0.0 does not.
            if (remindModel!!.real_amount > 0.0f) {
                val dialog = GetCoinRemindDialog()
                val temp = Bundle()
                // putSerializable takes a Serializable, so the model must implement it; the dialog
                // gets it under the key "MODEL".
                temp.putSerializable("MODEL", remindModel)
                dialog.arguments = temp
                dialog.darkTheme = true

                val transaction  = activity.supportFragmentManager.beginTransaction()
                // The dialog's canonical class name serves as the tag for both the lookup and the
                // add, so an existing copy is removed in the same transaction and at most one
                // stays.
                val fragmentByTag = activity.supportFragmentManager
                    .findFragmentByTag(GetCoinRemindDialog::class.java.canonicalName)
                if (fragmentByTag != null) {
                    transaction.remove(fragmentByTag)
                }
                // The dialog was created just above, so it is not added yet and the add path runs.
                if (dialog.isAdded) {
                    transaction.show(dialog)
                } else {
                    transaction.add(dialog, GetCoinRemindDialog::class.java.canonicalName)
                }
                // Unlike commit, this does not throw after the activity's state is saved, but the
                // change can then be lost if the activity is restored.
                transaction.commitAllowingStateLoss()
            }

        }
    }
}
