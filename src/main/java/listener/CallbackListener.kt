package listener

import com.sina.auth.WeiboException

/** The answer to a Weibo open-API request: the reply body, or why there is none. */
interface CallbackListener {
    fun onComplete(response: String?)

    fun onError(e: WeiboException)
}
