/*
 * Pairs an ad payload string with its timestamp, both kept as text.
 */
package app.model2

/**
 * Ad数据包装
 */
data class DataNModel(
    val dataNStr: String,
    val timestamp: String
){
    override fun toString(): String {
        return "DataNModel(dataNStr=$dataNStr, timestamp=$timestamp)"
    }
}
