/*
 * Saves a platform's SDK token JSON under the key "tokenJson" in a private SharedPreferences file
 * chosen by platform code. Codes 1 and 32 share one file, codes 4, 8 and 16 share another, and any
 * other code stores nothing.
 */
package sdk.token

import android.content.Context
import com.tormeren.duobao.app.AppContext

/**
 * SDK Token 统一存储
 */
object SdkTokenStore {

    /**
     * Falls back to the application context when the caller passes null.
     */
    private fun getContext(context: Context?): Context {
        return context ?: AppContext.context()
    }

    /**
     * 保存 SDK token
     */
    fun saveToken(context: Context?, platform: Int, tokenJson: String) {
        when (platform) {
            1, 32 -> {
                val spName = "clshare_qq_sdk_android"
                val c = getContext(context)
                val sp = c.getSharedPreferences(spName, Context.MODE_PRIVATE)
                val edit = sp.edit()
                edit.putString("tokenJson", tokenJson)
                // apply() updates the in-memory preferences at once but writes to disk
                // asynchronously, so a read right after saving sees the new value.
                edit.apply()
            }
            4, 8, 16 -> {
                val spName = "clshare_wechat_sdk_android"
                val c = getContext(context)
                val sp = c.getSharedPreferences(spName, Context.MODE_PRIVATE)
                val edit = sp.edit()
                edit.putString("tokenJson", tokenJson)
                edit.apply()
            }
        }
    }
}
