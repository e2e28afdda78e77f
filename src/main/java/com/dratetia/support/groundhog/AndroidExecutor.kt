/*
 * An Executor that runs each Runnable later on the main thread by posting it to a Handler bound to
 * the main Looper.
 */
package com.dratetia.support.groundhog

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * 针对 [android.os.Handler] 和 [android.os.Looper.getMainLooper] 的简单封装。
 */
class AndroidExecutor : Executor {
    val handler: Handler = Handler(Looper.getMainLooper())
    override fun execute(r: Runnable) {
        handler.post(r)
    }
}
