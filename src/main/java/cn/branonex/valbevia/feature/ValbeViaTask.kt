package cn.branonex.valbevia.feature

import android.content.Context
import cn.branonex.valbevia.ValbeVia
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Loads the slot ids saved by the last upload (prefs `ad_id_json`) into the engine's model; the
 * app's default ad config stands in until the server has sent any.
 */
class ValbeViaTask(private val imp: ValbeViaImp) : Runnable {

    override fun run() {
        val config = ValbeVia.config ?: return
        val saved = config.application.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE)
            .getString("ad_id_json", null)
        val json = if (saved.isNullOrBlank()) config.deafultAdConfig else saved
        try {
            val element = JsonParser.parseString(json)
            if (element.isJsonObject) imp.adIdModel.keys = element.asJsonObject
        } catch (e: Exception) {
            imp.adIdModel.keys = JsonObject()
        }
    }
}
