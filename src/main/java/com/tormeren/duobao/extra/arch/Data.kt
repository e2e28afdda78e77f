/*
 * Turns a flow of JSON responses into a flow of result wrappers, with a default mapping that
 * callers may replace; because catch sits after transform, an error thrown by toResult also
 * becomes a failed result.
 */
package com.tormeren.duobao.extra.arch

import com.tormeren.duobao.app.AppContext
import com.dratetia.architecture.repo.DataException
import com.dratetia.architecture.repo.retrofit.JsonResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.transform
import result.DataResult

/**
 * Maps every [JsonResult] to a [DataResult]; a thrown error upstream is emitted as a failed [DataResult].
 */
fun Flow<JsonResult<Any>>.result(
    toResult: (JsonResult<Any>) -> DataResult<Any> = {
        val data = it.data
        if (it.code == 0 && data != null) {
            // Success needs both code 0 and non-null data, so code 0 with null data still fails.
            DataResult(data)
        } else {
            // The message puts the code in parentheses first, e.g. code 401 and message "x" give
            // "(401)x".
            DataResult(DataResult.Failure(DataException("(${it.code})${it.message}")))
        }
    }
): Flow<DataResult<Any>> = transform<JsonResult<Any>, DataResult<Any>> { emit(toResult(it)) }
    .catch { emit(DataResult(DataResult.Failure(it))) }
