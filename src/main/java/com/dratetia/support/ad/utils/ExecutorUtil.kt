package com.dratetia.support.ad.utils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 线程池
 */
internal object ExecutorUtil {
    private val executor: Lazy<ThreadPoolExecutor> = lazy {
        // The queue is unbounded, so the pool never grows past 6 threads and extra tasks wait.
        ThreadPoolExecutor(6, 12, 20, TimeUnit.SECONDS, LinkedBlockingQueue())
    }

    fun execute(runnable: Runnable) {
        // execute passes any task exception to the thread's uncaught exception handler.
        executor.value.execute(runnable)
    }
}
