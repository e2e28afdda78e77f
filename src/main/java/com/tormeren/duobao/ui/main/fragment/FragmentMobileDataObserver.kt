/*
 * Routes several untyped LiveData results into one fragment's state. The branch is chosen by the
 * mode fixed at construction, so each source needs its own observer instance with the matching
 * mode. Mode 0 may open the daily sign-in dialog, and mode 1 passes the sign-in result to a
 * FragmentMobileData helper. Mode 2 replaces the task list, and any other mode applies traffic and
 * user data or shows the no-network state. Branches that change data write into fragment fields
 * and then call refreshItems to redraw.
 */
package com.tormeren.duobao.ui.main.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.tormeren.duobao.extra.ad.CommonAdHelper
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.widget.servicedialog.NewUserTipDialog
import app.model.DataResponse
import app.model.MobileTrafficModel
import task.model.TaskListModel
import com.tormeren.duobao.utils.LoginUtils
import com.tormeren.duobao.app.AppPrefs

/**
 * The casts below depend on mode matching what the observed source emits; a result of another type
 * makes the cast throw ClassCastException.
 */
class FragmentMobileDataObserver(val fragment: FragmentMobileData, val mode: Int) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        when (mode) {
            0 -> {
                val response = result as DataResponse<*>?
                if (response != null) {
                    val data = response.data as MainSignInModel?
                    if (data != null && !fragment.pending) {
                        // pending is set before the todaySigned check, so later emissions are
                        // ignored even when no dialog was shown. While pending stays true, the
                        // sign-in check runs once.
                        fragment.pending = true
                        // A null todaySigned also differs from "1", so the dialog is shown in that
                        // case too.
                        if (data.todaySigned != "1") {
                            CommonAdHelper.showNewSignDialog(
                                fragment.requireActivity(),
                                fragment.requireActivity().supportFragmentManager,
                                data,
                                MobileDataAdCallback(fragment)
                            )
                        }
                    }
                }
            }

            1 -> FragmentMobileData.handleSignInResult(fragment, result as DataResponse<MainSignInModel>?)

            2 -> {
                val taskListModel = result as TaskListModel?
                if (taskListModel != null) {
                    val list = taskListModel.list
                    if (list != null) {
                        // Clearing before addAll replaces the list rather than appending; a null
                        // list leaves the previous tasks on screen.
                        fragment.tasks.clear()
                        fragment.tasks.addAll(list)
                        fragment.refreshItems()
                    }
                }
            }

            else -> {
                val trafficModel = result as MobileTrafficModel?
                fragment.ptrRefresh.refreshComplete()
                if (trafficModel != null) {
                    val code = com.dratetia.support.clutils.utils.DeviceUtils.getVersionCode(fragment.requireActivity())
                    // First launch means the stored welcome code reads -1. Storing the current
                    // version code next makes later runs read that code instead, so the tip can
                    // only appear on the run that saw -1.
                    val isFirstLaunch = AppPrefs.getWelcomeAppCode(fragment.requireActivity()) == -1
                    if (isFirstLaunch) {
                        AppPrefs.setWelcomeAppCode(fragment.requireActivity(), code)
                    }
                    // Show the new-user tip on first launch when not logged in
                    if (isFirstLaunch && !LoginUtils.isLogin(fragment.requireActivity())) {
                        val manager = fragment.childFragmentManager
                        val dialog = NewUserTipDialog()
                        val transaction = manager.beginTransaction()
                        // Any earlier tip dialog with the same tag is removed in the same
                        // transaction, so at most one instance is attached.
                        val previous = manager.findFragmentByTag(NewUserTipDialog::class.java.canonicalName)
                        if (previous != null) {
                            transaction.remove(previous)
                        }
                        if (dialog.isAdded) {
                            transaction.show(dialog)
                        } else {
                            transaction.add(dialog, NewUserTipDialog::class.java.canonicalName)
                        }
                        // Allowing state loss lets the commit run after the activity has saved its
                        // state, but the dialog may then be missing after a restore.
                        transaction.commitAllowingStateLoss()
                    }
                    fragment.user = trafficModel
                    fragment.refreshItems()
                    fragment.noNetworkLayout.visibility = View.GONE
                } else {
                    app.toast.ToastUtils.show(fragment.requireContext(), "网络请求失败，请稍后再试")
                    // When user data was already loaded, the old data stays visible and only the
                    // toast is shown. The no-network layout covers the screen only when nothing
                    // has loaded yet.
                    if (fragment.user == null) {
                        com.dratetia.support.clutils.utils.ActivityUtils.isDestroyed(fragment)
                        fragment.noNetworkLayout.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
