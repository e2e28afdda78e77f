/*
 * Holds one OkHttpClient with a 5-second connect timeout for reuse.
 */
package com.tormeren.duobao.utils

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class HttpClientHolder {  var client = OkHttpClient.Builder()
    .connectTimeout(5, TimeUnit.SECONDS)
    .build()
}
