package com.tormeren.duobao.extra.arch

import com.tormeren.duobao.app.AppContext
import com.dratetia.architecture.repo.DataException
import com.dratetia.architecture.repo.retrofit.JsonResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.transform
import outcome.Outcome

/**
 * Maps every [JsonResult] to an [Outcome]; a thrown error upstream is emitted as a failed [Outcome].
 */
fun Flow<JsonResult<Any>>.result(
    toResult: (JsonResult<Any>) -> Outcome<Any> = {
        val data = it.data
        if (it.code == 0 && data != null) {
            // Success needs both code 0 and non-null data; a 0 code with no data still fails.
            Outcome(data)
        } else {
            // Code and message are joined, so code 500 with "busy" reads "(500)busy".
            Outcome(Outcome.Failure(DataException("(${it.code})${it.message}")))
        }
    }
): Flow<Outcome<Any>> = transform<JsonResult<Any>, Outcome<Any>> { emit(toResult(it)) }
    .catch { emit(Outcome(AppContext.createFailure(it))) }
