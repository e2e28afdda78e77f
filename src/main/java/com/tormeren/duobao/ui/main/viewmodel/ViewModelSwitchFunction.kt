/*
 * Maps each trigger value from one of eight view models to the LiveData that view model should
 * expose next. The chosen constructor overload fixes a kind code from 0 to 7 and stores the view
 * model as owner. Apply branches on that code, casts owner back to the matching type, starts that
 * view model's repository request and returns the result. Except for kind 1, which returns the
 * repository's fetchData LiveData, every branch creates a new MutableLiveData, hands it to the
 * request's callback and returns it at once, before any response arrives.
 */
package com.tormeren.duobao.ui.main.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.coin.CoinsDetailData
import app.coin.MainListDataModel
import app.coin.MineListDataModel
import app.message.MessageListInfo
import app.message.WithdrawResultModel
import app.model.MobileTrafficModel
import app.model.NormalListInfo
import task.model.TaskListModel
import com.tormeren.duobao.repository.UnwrappedModelLiveDataCallback
import com.tormeren.duobao.repository.CoinsDetailCallback
import com.tormeren.duobao.repository.ProfileDataCallback
import com.tormeren.duobao.repository.NumberDataCallback
import com.tormeren.duobao.repository.LoginRewardLiveDataCallback
import com.tormeren.duobao.repository.UnwrappedDataLiveDataCallback
import com.tormeren.duobao.repository.UnwrappedUserLiveDataCallback
import com.tormeren.duobao.viewmodel.BannerViewModel
import com.tormeren.duobao.viewmodel.CoinsDetailViewModel
import com.tormeren.duobao.viewmodel.ListActivitiesViewModel
import com.tormeren.duobao.viewmodel.MessageViewModel
import com.tormeren.duobao.viewmodel.MineActivitiesViewModel
import com.tormeren.duobao.viewmodel.TaskViewModel
import com.tormeren.duobao.viewmodel.WithDrawResultViewModel

class ViewModelSwitchFunction : Function<Any?, LiveData<*>> {

    /**
     * Set once by whichever constructor ran. It is the only thing apply uses to decide how to cast
     * owner, so the two must agree.
     */
    val kind: Int
    /**
     * Typed as Any so that one field can hold any of the eight view models.
     */
    val owner: Any

    constructor(viewModel: MobileDataViewModel) {
        kind = 0
        owner = viewModel
    }

    constructor(viewModel: BannerViewModel) {
        kind = 1
        owner = viewModel
    }

    constructor(viewModel: CoinsDetailViewModel) {
        kind = 2
        owner = viewModel
    }

    constructor(viewModel: ListActivitiesViewModel) {
        kind = 3
        owner = viewModel
    }

    constructor(viewModel: MessageViewModel) {
        kind = 4
        owner = viewModel
    }

    constructor(viewModel: MineActivitiesViewModel) {
        kind = 5
        owner = viewModel
    }

    constructor(viewModel: TaskViewModel) {
        kind = 6
        owner = viewModel
    }

    constructor(viewModel: WithDrawResultViewModel) {
        kind = 7
        owner = viewModel
    }

    /**
     * Kinds 0, 1, 3 and 7 cast the input to a non-null String and throw on anything else,
     * including null. Kinds 2, 4 and 5 ignore the input and read the view model's pendingKey at
     * the moment apply runs. Kind 6 uses neither.
     */
    override fun apply(input: Any?): LiveData<*> {
        return when (kind) {
            0 -> {
                val viewModel = owner as MobileDataViewModel
                val data = MutableLiveData<MobileTrafficModel>()
                // For example, the trigger value "3" set by MobileDataViewModel.refresh becomes
                // the argument of getIndex.
                viewModel.repository.api.getIndex(input as String)
                    .enqueue(LoginRewardLiveDataCallback(data))
                data
            }
            1 -> {
                val viewModel = owner as BannerViewModel
                viewModel.repository.fetchData(input as String)
            }
            2 -> {
                val viewModel = owner as CoinsDetailViewModel
                val data = MutableLiveData<CoinsDetailData>()
                viewModel.repository.api.getLogList(viewModel.pendingKey)
                    .enqueue(CoinsDetailCallback(data))
                data
            }
            3 -> {
                val viewModel = owner as ListActivitiesViewModel
                val data = MutableLiveData<MainListDataModel>()
                // Combines two sources: the first argument is the view model's current pendingKey,
                // and the second is the trigger value.
                viewModel.repository.api.getPastActivityList(viewModel.pendingKey, input as String)
                    .enqueue(UnwrappedModelLiveDataCallback(data))
                data
            }
            4 -> {
                val viewModel = owner as MessageViewModel
                val data = MutableLiveData<MessageListInfo?>()
                viewModel.repository.api.getMessageList(viewModel.pendingKey)
                    .enqueue(ProfileDataCallback(data))
                data
            }
            5 -> {
                val viewModel = owner as MineActivitiesViewModel
                val data = MutableLiveData<MineListDataModel?>()
                viewModel.repository.api.getUserParticipationList(viewModel.pendingKey)
                    .enqueue(NumberDataCallback(data))
                data
            }
            6 -> {
                val viewModel = owner as TaskViewModel
                val data = MutableLiveData<TaskListModel>()
                viewModel.repository.api.getTaskList()
                    .enqueue(UnwrappedDataLiveDataCallback(data))
                data
            }
            else -> {
                val viewModel = owner as WithDrawResultViewModel
                val data = MutableLiveData<NormalListInfo<WithdrawResultModel>>()
                viewModel.repository.api.getWithdrawLog(input as String, "0", viewModel.pendingKey)
                    .enqueue(UnwrappedUserLiveDataCallback(data))
                data
            }
        }
    }
}
