/*
 * Handles the coin-remind dialog buttons. Type 0 posts a CoinFlyEvent carrying the dialog's
 * activity, and any other type posts a CoinRemindEvent. Both events go to the default EventBus
 * before the dialog is dismissed.
 */
package com.tormeren.duobao.widget.dialog

import android.view.View
import event.CoinFlyEvent
import event.CoinRemindEvent
import org.greenrobot.eventbus.EventBus

class GetCoinRemindClickListener(private val dialog: GetCoinRemindDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(this.type){
            0->{
                EventBus.getDefault().post(CoinFlyEvent(dialog.activity))
                dialog.dismissAllowingStateLoss()
            }
            else->{
                EventBus.getDefault().post(CoinRemindEvent())
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
