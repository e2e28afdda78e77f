package com.tormeren.duobao.utils

import androidx.lifecycle.MutableLiveData
import app.coins.CoinsAccumulationData

/**
 * The accumulating coins of the home header; the permanent notification and the header observe
 * them.
 */
object CoinsAccumulationManager {

    @JvmField
    val internalCoins = MutableLiveData<CoinsAccumulationData>()
}
