package com.tormeren.duobao.viewmodel

import com.tormeren.duobao.repository.GainRewardRepository
import com.tormeren.duobao.repository.GainRewardTypeEightCallback
import com.tormeren.duobao.repository.GainRewardTypeFifteenCallback
import com.tormeren.duobao.repository.GainRewardTypeFiveCallback
import com.tormeren.duobao.repository.GainRewardTypeFourCallback
import com.tormeren.duobao.repository.GainRewardTypeFourteenCallback
import com.tormeren.duobao.repository.GainRewardTypeNineCallback
import com.tormeren.duobao.repository.GainRewardTypeOneCallback
import com.tormeren.duobao.repository.GainRewardTypeSeventeenOrEighteenCallback
import com.tormeren.duobao.repository.GainRewardTypeSixCallback
import com.tormeren.duobao.repository.GainRewardTypeSixteenCallback
import com.tormeren.duobao.repository.GainRewardTypeTenCallback
import com.tormeren.duobao.repository.GainRewardTypeThirteenCallback
import com.tormeren.duobao.repository.GainRewardTypeThreeCallback
import com.tormeren.duobao.repository.GainRewardTypeTwelveCallback
import com.tormeren.duobao.repository.GainRewardTypeTwoCallback
import app.model.ApiResponse2
import app.model.RewardDetailInfo

/**
 * This is not an AndroidViewModel. It only keeps onResult and hands it to the repository, which
 * every type-specific callback receives.
 */
class GainRewardViewModel(val onResult: ((ApiResponse2<RewardDetailInfo>) -> Unit)?) {
    /**
     * Created on the first dispatchAction; NONE mode assumes all calls come from one thread.
     */
    val repository: GainRewardRepository by lazy(
        mode = LazyThreadSafetyMode.NONE,
        initializer = { GainRewardRepository(onResult) })

    // Sends the reward request that belongs to the given action type; unknown types are ignored.
    fun dispatchAction(action: Int, id: String?, first: String?, second: String?) {
        // Types 7, 11, anything above 18 and anything below 1 match no branch and send nothing.
        when (action) {
            1 -> {
                val repo = repository
                val api = repo.getApi()
                val call = api.requestTypeOneReward()
                call.enqueue(GainRewardTypeOneCallback(repo))
            }
            2 -> {
                val repo = repository
                val api = repo.getApi()
                val call = api.requestTypeTwoReward(first, second)
                call.enqueue(GainRewardTypeTwoCallback(repo))
            }
            3 -> {
                val repo = repository
                val api = repo.getApi()
                // Type 3 sends id with the fixed flag "1"; first and second are not sent.
                val call = api.requestTypeThreeReward(id, "1")
                call.enqueue(GainRewardTypeThreeCallback(repo))
            }
            4 -> {
                val repo = repository
                val api = repo.getApi()
                val call = api.requestTypeFourReward(id, first, second)
                call.enqueue(GainRewardTypeFourCallback(repo))
            }
            5 -> {
                val repo = repository
                val api = repo.getApi()
                val call = api.requestTypeFiveReward(id)
                call.enqueue(GainRewardTypeFiveCallback(repo))
            }
            8 -> {
                val repo = repository
                val api = repo.getApi()
                val call = api.requestTypeEightReward(first, second)
                call.enqueue(GainRewardTypeEightCallback(repo))
            }
            6 -> {
                val repo = repository
                val api = repo.getApi()
                val call = api.requestTypeSixReward(id, first, second)
                call.enqueue(GainRewardTypeSixCallback(repo))
            }
            9 -> {
                val repo = repository
                val api = repo.getApi()
                // Type 9 passes the integer 1, while the other types pass "1" as a string.
                val call = api.requestTypeNineReward(id, 1)
                call.enqueue(GainRewardTypeNineCallback(repo))
            }
            10 -> {
                val repo = repository
                val api = repo.getApi()
                val call = api.requestTypeTenReward(id, first, second)
                call.enqueue(GainRewardTypeTenCallback(repo))
            }
            12 -> {
                val repo = repository
                val api = repo.getApi()
                val call = api.requestTypeTwelveReward(first, second)
                call.enqueue(GainRewardTypeTwelveCallback(repo))
            }
            13 -> {
                val repo = repository
                val api = repo.getApi()
                // Type 13 sends id, two nulls and the flag "1"; first and second are not sent.
                val call = api.requestTypeThirteenReward(id, null, null, "1")
                call.enqueue(GainRewardTypeThirteenCallback(repo))
            }
            14 -> {
                val repo = repository
                val api = repo.getApi()
                val call = api.requestTypeFourteenReward(id, first, "1", second)
                call.enqueue(GainRewardTypeFourteenCallback(repo))
            }
            // Types 15 and 16 share one endpoint. Type 15 fills only id and the last "1", while
            // type 16 also sends first and second, each followed by a "1".
            15 -> {
                val repo = repository
                val api = repo.getApi()
                val call = api.requestTypeFifteenOrSixteenReward(id, null, null, null, "1")
                call.enqueue(GainRewardTypeFifteenCallback(repo))
            }
            16 -> {
                val repo = repository
                val api = repo.getApi()
                val call = api.requestTypeFifteenOrSixteenReward(id, first, "1", second, "1")
                call.enqueue(GainRewardTypeSixteenCallback(repo))
            }
            // Types 17 and 18 share both request and callback, so the action number itself is not
            // sent.
            18, 17 -> {
                val repo = repository
                val api = repo.getApi()
                val call = api.requestTypeSeventeenOrEighteenReward(id, first, second)
                call.enqueue(GainRewardTypeSeventeenOrEighteenCallback(repo))
            }
            else -> {
            }
        }
    }
}
