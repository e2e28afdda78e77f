package com.tormeren.duobao.utils

import java.util.Random

/** The customer-service (Udesk) web client: its address and the secret its sign uses (placeholders). */
object KefuConfig {
    const val BASE_URL = "https://kefu.example/im_client/?"
    const val SECRET = "KEFU_SECRET_PLACEHOLDER"
}

/** The characters and the random source of the customer-service sign's nonce. */
object KefuHelper {
    @JvmField
    val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray()

    @JvmField
    val RANDOM = Random()
}
