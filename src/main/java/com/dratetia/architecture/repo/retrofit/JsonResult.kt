package com.dratetia.architecture.repo.retrofit

/**
 * The reply envelope of the suspend API calls: success is `code == 0` with non-null `data`.
 */
class JsonResult<T> {
    var code: Int = 0
    var message: String? = null
    var data: T? = null
}
