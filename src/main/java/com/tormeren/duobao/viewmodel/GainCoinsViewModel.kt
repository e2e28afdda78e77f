/*
 * Exposes the coin-earning requests as pairs of trigger and result LiveData. In init each result
 * is switch-mapped from its own trigger by a GainCoinsMapper whose kind number picks the request,
 * so a new trigger value is what starts a request and yields a fresh result holder. The public
 * methods only set Unit on a trigger, and every mapper reaches the api through the one lazily
 * created gainCoins repository. Outcomes show up on the result fields, not as return values of the
 * methods.
 */
package com.tormeren.duobao.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.tormeren.duobao.extra.arch.Transformations
import app.coin.GainRewardModel
import app.coin.InviteInfoModel
import app.coin.LevelUpInfo
import app.coin.MainGainResModel
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.repository.GainCoinsRepository
import app.model.DataResponse
import app.model.ApiResponse

class GainCoinsViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Not built in the constructor; the first read, such as a mapper's apply, creates it without
     * locking.
     */
    val gainCoins: GainCoinsRepository by lazy(mode = LazyThreadSafetyMode.NONE, initializer = {
        GainCoinsRepository()
    })
    /**
     * The triggers are MediatorLiveData but are only assigned directly here; LiveData dispatches
     * every assignment, even of the same Unit, so repeated calls are seen as new values.
     */
    val signInTrigger: MediatorLiveData<Unit> = MediatorLiveData<Unit>()
    private val boxClickTrigger: MediatorLiveData<Pair<String, String>> =
        MediatorLiveData<Pair<String, String>>()
    val inviteRewardTrigger: MediatorLiveData<String> = MediatorLiveData<String>()
    val levelUpRewardTrigger: MediatorLiveData<Unit> = MediatorLiveData<Unit>()
    val signInInfoTrigger: MediatorLiveData<Unit> = MediatorLiveData<Unit>()
    val boxInfoTrigger: MediatorLiveData<Unit> = MediatorLiveData<Unit>()
    val inviteInfoTrigger: MediatorLiveData<Unit> = MediatorLiveData<Unit>()
    val levelUpInfoTrigger: MediatorLiveData<Unit> = MediatorLiveData<Unit>()
    val claimTrigger: MediatorLiveData<Unit> = MediatorLiveData<Unit>()
    val refreshTrigger: MediatorLiveData<Unit> = MediatorLiveData<Unit>()
    /**
     * Declared without initializers, so each must be assigned in init before construction ends.
     */
    val signInResult: LiveData<DataResponse<MainSignInModel>>
    val boxClickResult: LiveData<DataResponse<GainRewardModel>>
    val signInInfo: LiveData<DataResponse<MainSignInModel>>
    val boxInfo: LiveData<DataResponse<MainGainResModel>>
    val inviteInfo: LiveData<DataResponse<InviteInfoModel>>
    val inviteRewardResult: LiveData<ApiResponse>
    val levelUpInfo: LiveData<DataResponse<LevelUpInfo>>
    val levelUpRewardResult: LiveData<DataResponse<LevelUpInfo>>

    init {
        // Kind numbers follow the when in GainCoinsMapper: 0 sign-in, 1 video receive, 2 sign
        // info, 3 video info, 4 invite info, 5 reward receive, 6 level info, and anything else,
        // here 7, level upgrade.
        this.signInResult = Transformations.switchMap(
            signInTrigger,
            GainCoinsMapper<Unit, DataResponse<MainSignInModel>>(this@GainCoinsViewModel, 0)
        )
        // Kind 1 casts its input to a Pair, which this trigger's type guarantees.
        this.boxClickResult = Transformations.switchMap(
            boxClickTrigger,
            GainCoinsMapper<Pair<String, String>, DataResponse<GainRewardModel>>(this@GainCoinsViewModel, 1)
        )
        this.signInInfo = Transformations.switchMap(
            signInInfoTrigger,
            GainCoinsMapper<Unit, DataResponse<MainSignInModel>>(this@GainCoinsViewModel, 2)
        )
        this.boxInfo = Transformations.switchMap(
            boxInfoTrigger,
            GainCoinsMapper<Unit, DataResponse<MainGainResModel>>(this@GainCoinsViewModel, 3)
        )
        this.inviteInfo = Transformations.switchMap(
            inviteInfoTrigger,
            GainCoinsMapper<Unit, DataResponse<InviteInfoModel>>(this@GainCoinsViewModel, 4)
        )
        // The string set on inviteRewardTrigger, or null, becomes the second argument of
        // receiveReward.
        this.inviteRewardResult = Transformations.switchMap(
            inviteRewardTrigger,
            GainCoinsMapper<String, ApiResponse>(this@GainCoinsViewModel, 5)
        )
        this.levelUpInfo = Transformations.switchMap(
            levelUpInfoTrigger,
            GainCoinsMapper<Unit, DataResponse<LevelUpInfo>>(this@GainCoinsViewModel, 6)
        )
        this.levelUpRewardResult = Transformations.switchMap(
            levelUpRewardTrigger,
            GainCoinsMapper<Unit, DataResponse<LevelUpInfo>>(this@GainCoinsViewModel, 7)
        )
    }

    /**
     * Setting value must happen on the main thread, as LiveData requires; the same holds for the
     * other methods below.
     */
    fun clickSignIn() {
        signInTrigger.value = Unit
    }

    fun loadBoxInfo() {
        boxInfoTrigger.value = Unit
    }

    fun loadInviteInfo() {
        inviteInfoTrigger.value = Unit
    }

    fun loadLevelInfo() {
        levelUpInfoTrigger.value = Unit
    }

    fun loadSignInfo() {
        signInInfoTrigger.value = Unit
    }

    fun claimLevelUpReward() {
        refreshTrigger.value = Unit
    }

    fun claimReward() {
        claimTrigger.value = Unit
    }
}
