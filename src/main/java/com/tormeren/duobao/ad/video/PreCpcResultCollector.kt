/*
 * Maps each JSON response to a DataResult. Code 0 with non-null data succeeds; anything else
 * becomes a Failure whose message is the code in parentheses plus the server message. For example,
 * code 10099 with message expired gives "(10099)expired".
 */
package com.tormeren.duobao.ad.video

import app.model.PreRewardVideoModel
import result.DataResult
import com.dratetia.architecture.repo.DataException
import com.dratetia.architecture.repo.retrofit.JsonResult
import kotlinx.coroutines.flow.FlowCollector

class PreCpcResultCollector(private val downstream: FlowCollector<DataResult<PreRewardVideoModel>>) : FlowCollector<JsonResult<PreRewardVideoModel>> {
    override suspend fun emit(value: JsonResult<PreRewardVideoModel>) {
        downstream.emit(
            with(value) {
                if (code == 0 && data != null) DataResult(data)
                else DataResult(DataResult.Failure(DataException("($code)$message")))
            }
        )
    }
}
