package com.tormeren.duobao.app

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Finds the dialog fragment of a class that is already attached, under its usual tag (the class's
 * canonical name), so that a new one replaces it. [value] is the value just built (checked not to
 * be null); [expression] names it.
 */
object FragmentLookup {

    @JvmStatic
    fun findFragment(value: Any?, expression: String, cls: Class<*>, manager: FragmentManager): Fragment? {
        requireNotNull(value) { "$expression must not be null" }
        return manager.findFragmentByTag(cls.canonicalName)
    }
}
