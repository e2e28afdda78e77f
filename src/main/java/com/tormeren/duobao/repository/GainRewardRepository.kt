/*
 * Keeps a callback for a nullable DataResponse<RewardDetailInfo> and a BonusApi client that is
 * created lazily on first use.
 */
package com.tormeren.duobao.repository

import app.api.BonusApi
import app.model.DataResponse
import app.model.RewardDetailInfo
import service.ServiceLocator

class GainRewardRepository(val callback:(DataResponse<RewardDetailInfo>?) -> Unit) {


    val api by lazy { ServiceLocator.create(BonusApi::class.java) }


}
