package app.model

/**
 * The server's reply envelope without data: `code` 0 is success on the api hosts, 1 on passport
 * and WeChat bind. The message comes as `msg`, on some endpoints as `message`.
 */
open class ApiResponse {
    var code: Int = 0
    var msg: String? = null
    var message: String? = null
}
