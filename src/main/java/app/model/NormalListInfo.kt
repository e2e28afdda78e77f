/*
 * Holds a nullable list of T with nullable pos and more strings.
 */
package app.model

data class NormalListInfo<T> constructor(
        val pos: String?,
        val more: String?,
        val list: List<T>?
)
