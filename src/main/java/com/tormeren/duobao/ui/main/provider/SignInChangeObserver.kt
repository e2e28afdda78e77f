/*
 * Applies each sign-in response to an optional treasure box and sign-in button. The box is rebuilt
 * from the type list and signed count, the button gets a ClickDispatcher for the owner's type, and
 * its look follows whether today is signed.
 */
package com.tormeren.duobao.ui.main.provider

import android.widget.TextView
import androidx.lifecycle.Observer
import app.model.DataResponse
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.ui.main.widget.TreasureBoxView
import com.tormeren.duobao.ui.task.TaskActivity
import clicklistener.ClickDispatcher

/**
 * Shared by the main sign-in card and the task page; [kind] is 0 when [owner] is a
 * [MainSignInProvider] and 1 when it is a [TaskActivity].
 */
class SignInChangeObserver private constructor(
    private val kind: Int,
    private val button: TextView?,
    private val treasureBox: TreasureBoxView?,
    private val owner: Any
) : Observer<DataResponse<MainSignInModel>?> {

    /**
     * Each public constructor fixes kind to match its owner type, which keeps the casts in
     * onChanged valid.
     */
    constructor(
        button: TextView?,
        treasureBox: TreasureBoxView?,
        owner: MainSignInProvider
    ) : this(0, button, treasureBox, owner)

    constructor(
        button: TextView?,
        treasureBox: TreasureBoxView?,
        owner: TaskActivity
    ) : this(1, button, treasureBox, owner)

    override fun onChanged(t: DataResponse<MainSignInModel>?) {
        // A null response or null data skips all updates. The box is rebuilt only when typeList
        // and signedNum are both present, and a null todaySigned is passed as empty.
        val response = t?.data
        response?.apply {
            typeList?.let { typeList ->
                signedNum?.let {
                    treasureBox?.buildBoxViews(typeList, it, this.todaySigned.orEmpty())
                }
            }
            button?.setOnClickListener(
                if (kind == 0) ClickDispatcher(this, owner as MainSignInProvider)
                else ClickDispatcher(this, owner as TaskActivity)
            )
            // Only the string 1 counts as signed; any other value, null included, re-enables the
            // button, so a later response can undo a disabled state.
            if (todaySigned == "1") {
                button?.alpha = 0.3f
                button?.isEnabled = false
                button?.text = "已签到"
            } else {
                button?.alpha = 1.0f
                button?.isEnabled = true
                button?.text = "签到"
            }
        }
    }

}
