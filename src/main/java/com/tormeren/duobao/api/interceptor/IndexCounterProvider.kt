/*
 * Hands out a new AtomicInteger starting at zero on each invocation.
 */
package com.tormeren.duobao.api.interceptor

import java.util.concurrent.atomic.AtomicInteger

object IndexCounterProvider : () -> AtomicInteger {
    override fun invoke(): AtomicInteger {
        return AtomicInteger(0)
    }
}
