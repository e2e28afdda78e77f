/*
 * Converts each coupon JsonResult to a DataResult. Success needs code 0 and non-null data;
 * otherwise a Failure carries "(code)message", which PrifCollector scans for 10001 or 10099.
 */
package com.tormeren.duobao.ad.video

import app.model.PreRewardFmodel
import result.DataResult
import com.dratetia.architecture.repo.DataException
import com.dratetia.architecture.repo.retrofit.JsonResult
import kotlinx.coroutines.flow.FlowCollector

class PrifResultCollector(private val downstream: FlowCollector<DataResult<PreRewardFmodel>>) : FlowCollector<JsonResult<PreRewardFmodel>> {
    override suspend fun emit(value: JsonResult<PreRewardFmodel>) {
        downstream.emit(
            with(value) {
                if (code == 0 && data != null) DataResult(data)
                else DataResult(DataResult.Failure(DataException("($code)$message")))
            }
        )
    }
}
