package com.tormeren.duobao.utils

import app.api.MainApi
import app.coins.AccumulationState
import app.model.DataResponse
import app.model.CoinsAccumulationBonusModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import service.ServiceLocator
import androidx.lifecycle.MutableLiveData
import app.coins.CoinsAccumulationData

/**
 * The accumulating coins of the home header; the permanent notification and the header observe
 * them.
 */
object CoinsAccumulationManager {

    @JvmField
    val internalCoins = MutableLiveData<CoinsAccumulationData>()

    /**
     * Asks the server (index/lock_index) for the accumulation state and posts it: coins still
     * counting while time remains, finished once the time is used up, unknown on failure.
     */
    fun fetchBonus() {
        ServiceLocator.create(MainApi::class.java).getLockIndex()
            .enqueue(object : Callback<DataResponse<CoinsAccumulationBonusModel>> {
                override fun onResponse(
                    call: Call<DataResponse<CoinsAccumulationBonusModel>>,
                    response: Response<DataResponse<CoinsAccumulationBonusModel>>
                ) {
                    val bonus = response.body()?.data?.bonus
                    if (bonus == null) {
                        internalCoins.value = CoinsAccumulationData.unknown()
                        return
                    }
                    val coins = bonus.amount ?: 0
                    val remaining = (bonus.remainingTime ?: 0).toLong()
                    val state = when {
                        remaining > 0 -> AccumulationState.RunningState
                        coins > 0 -> AccumulationState.FinishedState
                        else -> AccumulationState.IdleState
                    }
                    internalCoins.value = CoinsAccumulationData(coins, coins, remaining, state)
                }

                override fun onFailure(call: Call<DataResponse<CoinsAccumulationBonusModel>>, t: Throwable) {
                    internalCoins.value = CoinsAccumulationData.unknown()
                }
            })
    }
}
