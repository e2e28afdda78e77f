package com.tormeren.duobao.extra.arch

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

/**
 * The static Transformations calls of lifecycle 2.5, which lifecycle 2.6 turned into Kotlin
 * extensions (androidx.lifecycle.Transformations is no longer reachable from Kotlin).
 */
object Transformations {
    fun <X, Y> map(source: LiveData<X>, mapper: (X) -> Y): LiveData<Y> = source.map(mapper)

    fun <X, Y> map(source: LiveData<X>, mapper: Function<in X, out Y>): LiveData<Y> =
        source.map { mapper.apply(it) }

    fun <X, Y> switchMap(source: LiveData<X>, mapper: (X) -> LiveData<Y>?): LiveData<Y> =
        source.switchMap(mapper)

    @Suppress("UNCHECKED_CAST")
    fun <X, Y> switchMap(source: LiveData<X>, mapper: Function<in X, out LiveData<*>?>): LiveData<Y> =
        source.switchMap { mapper.apply(it) as LiveData<Y>? }
}
