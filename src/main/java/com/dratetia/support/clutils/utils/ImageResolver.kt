package com.dratetia.support.clutils.utils

import java.io.InputStream
import java.security.MessageDigest

class ImageResolver {

    object Md5Util {
        /**
         * Lower-case hex MD5 of the whole stream; the stream is closed afterwards.
         */
        fun md5(input: InputStream): String = input.use { stream ->
            val digest = MessageDigest.getInstance("MD5")
            val buffer = ByteArray(8192)
            while (true) {
                val n = stream.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
            digest.digest().joinToString("") { "%02x".format(it) }
        }
    }
}
