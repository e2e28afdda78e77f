/*
 * Serves as a Fetch Func whose behaviour is fixed by the constructor used: built with an
 * ObjectRef, call stores the Request it receives into that ref; built with an UpdateAppDialog,
 * call ignores its argument and shows the dialog's download error.
 */
package com.tormeren.duobao.widget.dialog

import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.Func
import kotlin.jvm.internal.Ref

class DownloadCallback private constructor(val actionId: Int, val target: Any) : Func<Any> {

    constructor(target: UpdateAppDialog) : this(1, target) {
    }

    constructor(target: Ref.ObjectRef<Request>) : this(0, target) {
    }

    override fun call(result: Any) {
        when (actionId) {
            0 -> {
                val b: Ref.ObjectRef<Request> = target as Ref.ObjectRef<Request>
                val request: Request = result as Request
                b.element = request
            }
            else -> {
                val b: UpdateAppDialog = target as UpdateAppDialog
                b.showDownloadError()
            }
        }
    }
}
