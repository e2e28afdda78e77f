/*
 * Wraps the response flow so each JsonResult is converted by PreCpcResultCollector and re-emitted
 * as a DataResult.
 */
package com.tormeren.duobao.ad.video

import app.model.PreRewardVideoModel
import result.DataResult
import com.dratetia.architecture.repo.retrofit.JsonResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun Flow<JsonResult<PreRewardVideoModel>>.preCpcResultFlow() = flow<DataResult<PreRewardVideoModel>> {
    collect(PreCpcResultCollector(this))
}
