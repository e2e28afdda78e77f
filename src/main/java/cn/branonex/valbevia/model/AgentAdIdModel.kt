package cn.branonex.valbevia.model

import com.google.gson.JsonObject

/** The ad slot ids the server handed out (key → slot id); null until they are loaded. */
data class AgentAdIdModel(var keys: JsonObject?)
