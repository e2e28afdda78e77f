package com.tormeren.duobao.widget.dialog

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import kotlin.jvm.internal.Intrinsics

internal object FragmentTransactionHelper {
    // Null-checks the manager and the new transaction; the two strings are used in the error messages.
    @JvmStatic
    fun beginNamedTransaction(manager: FragmentManager?, modulePackage: String, className: String):
            FragmentTransaction {
        // A null manager throws here with modulePackage as the name, so the !! on the next line
        // never sees null.
        Intrinsics.checkNotNullParameter(manager, modulePackage)
        val transaction = manager!!.beginTransaction()
        Intrinsics.checkNotNullExpressionValue(transaction, className)
        return transaction
    }
}
