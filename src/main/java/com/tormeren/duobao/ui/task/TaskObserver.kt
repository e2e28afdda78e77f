/*
 * Applies TaskActivity's LiveData results to the screen. One path refreshes the task list, and the
 * other handles a sign-in response by submitting its reward and then refreshing sign-in, level,
 * profile and risk state.
 */
package com.tormeren.duobao.ui.task

import androidx.lifecycle.Observer
import app.api.ApiService
import app.api.MainApi
import app.model.ApiResponse
import app.model.DataResponse
import service.ServiceLocator
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.utils.LogoutCallback
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.UserInfoRefreshCallback
import com.tormeren.duobao.utils.risk.RiskInfo
import task.model.TaskListModel

/**
 * Serves two LiveData streams. Mode 0 casts to TaskListModel? and any other mode casts to
 * DataResponse<MainSignInModel>?. Pairing a mode with the wrong stream fails the cast.
 */
class TaskObserver(val activity: TaskActivity, val mode: Int):Observer<Any?> {

    override fun onChanged(data: Any?) {
        when(mode){
            0 -> {
                (data as TaskListModel?)?.list?.let { list ->
                    activity.items.clear()
                    activity.items.addAll(list)
                    activity.adapter.updateItems(activity.items)
                }
            }else ->{
                // Unchecked cast, and a null value passes through as null.
                val response = data as DataResponse<MainSignInModel>?
                activity.viewModel.loadLevelInfo()
                if (response != null && response.code == 0) {
                    // The reward is submitted only when signedNum is present, and return@let skips
                    // the submission when reward is null.
                    if (response.data?.signedNum != null) {
                        response.data?.let {
                            activity.rewardHelper.submitReward(null, null, it.more, it.reward ?: return@let, it.more_status)
                        }
                    }
                    // After a successful sign-in, several refreshes follow. It reloads sign-in
                    // info and mine info, then sends an asynchronous profile fetch and a risk
                    // check keyed by RiskInfo.getSmdid().
                    activity.viewModel.loadSignInfo()
                    MineInfoLoader.fetchMineInfo()
                    // 获取最新的用户信息
                    ServiceLocator.create(MainApi::class.java)
                        .getUserInfo()
                        .enqueue(UserInfoRefreshCallback())
                    //查询一次是否被封禁
                    ServiceLocator.create(ApiService::class.java)
                        .fetchUserInfo(RiskInfo.getSmdid())
                        .enqueue(LogoutCallback())

                } else {
                    // Covers both a null response and a nonzero code, and the message shown may
                    // itself be null.
                    app.toast.ToastUtils.show(activity, response?.msg)
                }
            }
        }
    }
}
