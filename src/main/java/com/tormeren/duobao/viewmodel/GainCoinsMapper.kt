/*
 * Maps a trigger value to a new LiveData for one request, picked by kind. Each apply reads the
 * owner's lazily built gainCoins repository, asks its api for a call, creates a fresh
 * MutableLiveData, enqueues the call with a callback object that receives that holder, and returns
 * the holder cast to LiveData<Y>. The holder is returned empty, and the callback is the only other
 * object given a reference to it.
 */
package com.tormeren.duobao.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.coin.GainRewardModel
import app.coin.InviteInfoModel
import app.coin.LevelUpInfo
import app.coin.MainGainResModel
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.repository.ActionStateCallback
import com.tormeren.duobao.repository.ObjectLiveDataCallbackE
import com.tormeren.duobao.repository.DetailDataCallback
import com.tormeren.duobao.repository.FormDataCallback
import com.tormeren.duobao.repository.ObjectLiveDataCallbackF
import com.tormeren.duobao.repository.ObjectLiveDataCallbackG
import com.tormeren.duobao.repository.SignInLiveDataCallback
import com.tormeren.duobao.repository.SignInResultLiveDataCallback
import app.model.DataResponse
import app.model.ApiResponse

// Switch function of GainCoinsViewModel; kind selects which request is sent for a trigger value.
class GainCoinsMapper<X, Y>(
    val owner: GainCoinsViewModel,
    val kind: Int
) : Function<X, LiveData<Y>> {

    /**
     * The when result is cast unchecked to LiveData<Y>, so the Y chosen at construction must match
     * the holder type of the chosen kind; because of erasure a mismatch fails only later, where
     * values are read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: X): LiveData<Y> {
        // Only kinds 1 and 5 read the input; kinds 0, 2, 3, 4, 6 and the default ignore it.
        return when (kind) {
            0 -> {
                // Reading gainCoins creates the repository on first use; with NONE mode that first
                // read should stay on one thread.
                val repo = owner.gainCoins
                val api = repo.api
                val temp = MutableLiveData<DataResponse<MainSignInModel>>()
                val call = api.signIn()
                call.enqueue(SignInLiveDataCallback(temp))
                temp
            }
            1 -> {
                // Kind 1 needs a Pair input or this cast throws ClassCastException; its first and
                // second become the two receiveVideo arguments.
                val pair = input as Pair<String, String>
                val repo = owner.gainCoins
                val api = repo.api
                val temp = MutableLiveData<DataResponse<GainRewardModel>?>()
                val call = api.receiveVideo(pair.first, pair.second)
                call.enqueue(DetailDataCallback(temp))
                temp
            }
            2 -> {
                val repo = owner.gainCoins
                val api = repo.api
                val temp = MutableLiveData<DataResponse<MainSignInModel>>()
                val call = api.getSignInfo()
                call.enqueue(SignInResultLiveDataCallback(temp))
                temp
            }
            3 -> {
                val repo = owner.gainCoins
                val api = repo.api
                val temp = MutableLiveData<DataResponse<MainGainResModel>>()
                val call = api.getVideoInfo()
                call.enqueue(ObjectLiveDataCallbackE(temp))
                temp
            }
            4 -> {
                val repo = owner.gainCoins
                val api = repo.api
                val temp = MutableLiveData<DataResponse<InviteInfoModel>>()
                val call = api.getInviteFriendsReward()
                call.enqueue(ObjectLiveDataCallbackF(temp))
                temp
            }
            5 -> {
                val repo = owner.gainCoins
                val api = repo.api
                val temp = MutableLiveData<ApiResponse?>()
                // Kind 5 needs a String or null input, and the first receiveReward argument is
                // always null here.
                val call = api.receiveReward(null, input as String?)
                call.enqueue(ActionStateCallback(temp))
                temp
            }
            6 -> {
                val repo = owner.gainCoins
                val api = repo.api
                val temp = MutableLiveData<DataResponse<LevelUpInfo>>()
                val call = api.getLevelInfo()
                call.enqueue(ObjectLiveDataCallbackG(temp))
                temp
            }
            else -> {
                // Any kind other than 0 to 6, for example 7 or 9, reaches levelUpgrade.
                val repo = owner.gainCoins
                val api = repo.api
                val temp = MutableLiveData<DataResponse<LevelUpInfo>?>()
                val call = api.levelUpgrade()
                call.enqueue(FormDataCallback(temp))
                temp
            }
        } as LiveData<Y>
    }
}
