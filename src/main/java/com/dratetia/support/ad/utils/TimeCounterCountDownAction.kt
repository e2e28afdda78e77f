/*
 * When a TimeCounter timer runs out, reports its key through onFinish and then drops that timer
 * from counter.timers.
 */
package com.dratetia.support.ad.utils

internal class TimeCounterCountDownAction(private val counter: TimeCounter, private val key: String) : () -> Unit {
    override fun invoke() {
        // 倒计时时间到就会执行回调
        counter.onFinish(key)

        //执行完毕之后就要移除该计时器
        counter.timers.remove(key)
    }
}
