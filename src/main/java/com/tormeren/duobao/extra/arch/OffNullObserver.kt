package com.tormeren.duobao.extra.arch

import androidx.lifecycle.Observer

/** An observer that skips null values and hands every other value to [onValue]. */
class OffNullObserver<T>(private val onValue: (T) -> Unit) : Observer<T?> {
    override fun onChanged(value: T?) {
        if (value != null) onValue(value)
    }
}
