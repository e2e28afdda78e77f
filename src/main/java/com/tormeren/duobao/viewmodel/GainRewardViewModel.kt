/*
 * Sends one reward request per call, chosen by an action code, and leaves the outcome to
 * callbacks. dispatchAction picks an api method on the lazily built repository, passes it some of
 * id, first and second plus fixed arguments, and enqueues the call with a new GainRewardCallback
 * wrapping that same repository. The onResult function given to the constructor is handed only to
 * the repository, so this class never invokes it itself. Unlike the other view models here it is a
 * plain class with no Application.
 */
package com.tormeren.duobao.viewmodel

import com.tormeren.duobao.repository.GainRewardCallback
import com.tormeren.duobao.repository.GainRewardRepository
import app.model.DataResponse
import app.model.RewardDetailInfo

class GainRewardViewModel(val onResult: (DataResponse<RewardDetailInfo>?) -> Unit) {
    /**
     * Created on the first dispatchAction, then shared by every later call and callback; NONE mode
     * means no locking on that first read.
     */
    val repository: GainRewardRepository by lazy(
        mode = LazyThreadSafetyMode.NONE,
        initializer = { GainRewardRepository(onResult) })

    // Sends the reward request that belongs to the given action type; unknown types are ignored.
    fun dispatchAction(action: Int, id: String?, first: String?, second: String?) {
        // Branch order does not matter since each label is a constant: 1 uses no arguments, 2, 8
        // and 12 use first and second, 3, 5, 9, 13 and 15 use only id, and 4, 6, 10, 14, 16, 17
        // and 18 use all three; codes such as 7 or 11 send nothing.
        when (action) {
            1 -> {
                val repo = repository
                val api = repo.api
                val call = api.receiveBonus()
                call.enqueue(GainRewardCallback(repo))
            }
            2 -> {
                val repo = repository
                val api = repo.api
                val call = api.moreBonus(first, second)
                call.enqueue(GainRewardCallback(repo))
            }
            3 -> {
                val repo = repository
                val api = repo.api
                val call = api.receiveBonusBox(id, "1")
                call.enqueue(GainRewardCallback(repo))
            }
            4 -> {
                val repo = repository
                val api = repo.api
                val call = api.moreBonusBox(id, first, second)
                call.enqueue(GainRewardCallback(repo))
            }
            5 -> {
                val repo = repository
                val api = repo.api
                val call = api.receiveVideoBonus(id)
                call.enqueue(GainRewardCallback(repo))
            }
            8 -> {
                val repo = repository
                val api = repo.api
                val call = api.moreSign(first, second)
                call.enqueue(GainRewardCallback(repo))
            }
            6 -> {
                val repo = repository
                val api = repo.api
                val call = api.moreVideo(id, first, second)
                call.enqueue(GainRewardCallback(repo))
            }
            9 -> {
                val repo = repository
                val api = repo.api
                val call = api.receiveOpenApp(id, 1)
                call.enqueue(GainRewardCallback(repo))
            }
            10 -> {
                val repo = repository
                val api = repo.api
                val call = api.moreOpenApp(id, first, second)
                call.enqueue(GainRewardCallback(repo))
            }
            12 -> {
                val repo = repository
                val api = repo.api
                val call = api.moreUser(first, second)
                call.enqueue(GainRewardCallback(repo))
            }
            13 -> {
                val repo = repository
                val api = repo.api
                // Code 13 passes null for the two middle arguments, whereas code 14 uses a
                // different call that takes first and second.
                val call = api.finishSignTaskWithParams(id, null, null, "1")
                call.enqueue(GainRewardCallback(repo))
            }
            14 -> {
                val repo = repository
                val api = repo.api
                val call = api.finishSignTask(id, first, "1", second)
                call.enqueue(GainRewardCallback(repo))
            }
            15 -> {
                val repo = repository
                val api = repo.api
                // Codes 15 and 16 share this call: 15 fills the three middle slots with null, 16
                // with first, "1" and second.
                val call = api.receiveFloatIconWithMore(id, null, null, null, "1")
                call.enqueue(GainRewardCallback(repo))
            }
            16 -> {
                val repo = repository
                val api = repo.api
                val call = api.receiveFloatIconWithMore(id, first, "1", second, "1")
                call.enqueue(GainRewardCallback(repo))
            }
            // Both codes send the same request with the same arguments.
            18, 17 -> {
                val repo = repository
                val api = repo.api
                val call = api.receiveFloatIcon(id, first, second)
                call.enqueue(GainRewardCallback(repo))
            }
            else -> {
            }
        }
    }
}
