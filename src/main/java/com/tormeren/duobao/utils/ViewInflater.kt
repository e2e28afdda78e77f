package com.tormeren.duobao.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Passing this as parent lets the layout's LayoutParams resolve even when attachToRoot is false.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean): View {
    val inflater = LayoutInflater.from(context)
    return inflater.inflate(layoutRes, this, attachToRoot)
}

/**
 * The same inflation for callers that name the helper as an object.
 */
object ViewInflater {
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean): View =
        parent.inflate(layoutRes, attachToRoot)
}
