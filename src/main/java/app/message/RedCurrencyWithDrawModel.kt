/*
 * Holds a single nullable msg string, and data-class equality compares only that field.
 */
package app.message

data class RedCurrencyWithDrawModel(
    val msg: String?
)
