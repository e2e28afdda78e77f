/*
 * Routes the back key of five dialog types to each dialog's own closing action. Each constructor
 * sets a mode number from the type of dialog it receives, and onKey casts the stored owner back to
 * that type by mode, so the mode and the owner always agree. Only KEYCODE_BACK is consumed: onKey
 * returns true for it and false for every other key, which leaves those keys to their normal
 * handling.
 */
package com.tormeren.duobao.widget.servicedialog

import android.content.DialogInterface
import android.view.KeyEvent

class KeyDismissListener : DialogInterface.OnKeyListener {
    private var mode:Int = 0
    private val owner:Any
    constructor(b:GetResultDialog) {
        mode = 3
        owner = b
    }
    constructor(b:BlessingDialog) {
        mode = 1
        owner = b
    }
    constructor(b:RedCurrencyResultDialog) {
        mode = 4
        owner = b
    }
    constructor(b:GetResultBoxDialog) {
        mode = 2
        owner = b
    }
    constructor(b:AdCententTurntableDialog) {
        mode = 0
        owner = b
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        when(mode) {
            3 -> {
                val owner2 = owner as GetResultDialog
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    owner2.closeDialog()
                }
                return keyCode == KeyEvent.KEYCODE_BACK
            }
            1 -> {
                val owner2 = owner as BlessingDialog
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    owner2.handleButtonClick()
                }
                return keyCode == KeyEvent.KEYCODE_BACK
            }
            0 -> {
                val owner2 = owner as AdCententTurntableDialog
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Without a reward model the back key is still consumed, but the dialog stays
                    // open.
                    if (owner2.rewardModel != null) {
                        // This branch dismisses first and runs the close callback afterwards,
                        // which is the reverse of the click listeners.
                        owner2.dismissAllowingStateLoss()
                        owner2.close?.invoke()
                    }
                }
                return keyCode == KeyEvent.KEYCODE_BACK
            }
            2 -> {
                val owner2 = owner as GetResultBoxDialog
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    owner2.closeDialog()
                }
                return keyCode == KeyEvent.KEYCODE_BACK
            }
            else -> {
                val owner2 = owner as RedCurrencyResultDialog
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    owner2.closeDialog()
                }
                return keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }
}
