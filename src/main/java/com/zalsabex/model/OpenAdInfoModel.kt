/*
 * Mutable record of three nullable strings that can be reassigned after construction.
 */
package com.zalsabex.model

data class OpenAdInfoModel(
    var pgm: String?,
    var scheme: String?,
    var adtype: String?
)
