/*
 * Gson adapter that reads a JSON object into ExtraUserInfo and, while reading, may store the cash,
 * fortune coin and wallet strings in user prefs and post a UserUpdateEvent.
 */
package com.tormeren.duobao.model

import androidx.annotation.Keep
import app.prefs.ExtraUserInfo
import app.prefs.UserInfoPrefs
import event.UserUpdateEvent
import com.tormeren.duobao.app.AppContext
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import org.greenrobot.eventbus.EventBus

@Keep
class JsonBaseInfoGsonTypeAdapter : TypeAdapter<ExtraUserInfo>() {

    override fun write(out: JsonWriter?, value: ExtraUserInfo?) {

    }

    override fun read(reader: JsonReader?): ExtraUserInfo {
        // The whole value is parsed as a tree, so input that is not a JSON object throws here.
        val jo = JsonParser().parse(reader).asJsonObject
        // A missing key and an explicit JSON null both give null; a number comes back as its
        // string form.
        val fortuneCoin = jo.get("fortune_coin")?.takeUnless { it.isJsonNull }?.asString
        val wallet = jo.get("wallet")?.takeUnless { it.isJsonNull }?.asString
        val rowVersion = jo.get("row_version")?.takeUnless { it.isJsonNull }?.asString
        val cashStr = jo.get("cash")?.takeUnless { it.isJsonNull }?.asString
        if (rowVersion != null) {
            //扩展信息版本有变化时，保存新的扩展信息并通知更新
            if (UserInfoPrefs.saveExtraVersion(rowVersion)) {
                UserInfoPrefs.saveUserString(AppContext.getContext(), UserInfoPrefs.PREFS_CASH, cashStr)
                UserInfoPrefs.saveUserString(AppContext.getContext(), UserInfoPrefs.PREFS_FORTUNE_COIN, fortuneCoin)
                UserInfoPrefs.saveUserString(AppContext.getContext(), UserInfoPrefs.PREFS_WALLET, wallet)
                EventBus.getDefault().post(UserUpdateEvent())
            }
        }
        // The parsed values are returned whether or not anything was saved.
        return ExtraUserInfo(fortuneCoin, wallet, rowVersion, cashStr)
    }
}
