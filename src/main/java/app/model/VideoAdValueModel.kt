/*
 * Holds a nullable key, a nullable subKeys list and a nullable Int loadType, all read-only.
 */
package app.model

data class VideoAdValueModel(val key: String?, val subKeys: List<String>?, val loadType: Int?)
