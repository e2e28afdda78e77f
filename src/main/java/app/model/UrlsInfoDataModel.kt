/*
 * Pairs a non-null HttpResponse list with a Long timestamp value.
 */
package app.model

data class UrlsInfoDataModel(val data: List<HttpResponse>,val timestamp : Long)
