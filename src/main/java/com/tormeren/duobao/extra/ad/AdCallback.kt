package com.tormeren.duobao.extra.ad

/**
 * Events of a reward or result dialog shown by CommonAdHelper: shown, closed, and its main button
 * clicked.
 */
interface AdCallback {
    fun show()

    fun close()

    fun click()
}
