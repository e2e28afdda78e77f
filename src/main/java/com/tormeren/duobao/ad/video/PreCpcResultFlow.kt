package com.tormeren.duobao.ad.video

import app.api.ApiServiceHolder
import app.model.PreRewardVideoModel
import com.dratetia.architecture.repo.DataException
import com.dratetia.architecture.repo.retrofit.JsonResult
import com.tormeren.duobao.utils.captcha.CaptchaOutcome
import com.tormeren.duobao.utils.risk.TongdunManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.DataResult

/**
 * Cold flow: one video/commonPre call, carrying the solved captcha when this is a retry (an image
 * captcha as cpType "1", a Tongdun one as cpType "2").
 */
internal fun loadPreRewardVideo(captchaResult: CaptchaOutcome?) = flow {
    emit(
        when (captchaResult) {
            is CaptchaOutcome.ImageCaptchaResult -> ApiServiceHolder.api.fetchVideoPreCheck(
                captchaResult.captcha, captchaResult.imageCode, captchaResult.apiTicket, "1", TongdunManager.getDeviceId()
            )
            is CaptchaOutcome.TDCaptchaResult -> ApiServiceHolder.api.fetchVideoPreCheck(
                captchaResult.token, null, null, "2", captchaResult.tddid
            )
            else -> ApiServiceHolder.api.fetchVideoPreCheck(null, null, null, null, TongdunManager.getDeviceId())
        }
    )
}

/** Maps each JsonResult to a DataResult: code 0 with data succeeds, else "(code)message" fails. */
internal fun Flow<JsonResult<PreRewardVideoModel>>.preCpcResultFlow() = flow<DataResult<PreRewardVideoModel>> {
    collect { value ->
        emit(
            if (value.code == 0 && value.data != null) DataResult(value.data)
            else DataResult(DataResult.Failure(DataException("(${value.code})${value.message}")))
        )
    }
}
