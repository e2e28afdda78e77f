/*
 * Wraps a single nullable msg string for share withdrawal data.
 */
package app.model

data class ShareWithDrawModel (
   val msg : String?
    )
