package app.model

/**
 * The server's reply envelope with its payload in `data`.
 */
open class DataResponse<T> : ApiResponse() {
    var data: T? = null
}
