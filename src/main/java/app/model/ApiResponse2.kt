package app.model

/**
 * The server's reply envelope with its payload in `data`.
 */
open class ApiResponse2<T> : ApiResponse() {
    var data: T? = null
}
