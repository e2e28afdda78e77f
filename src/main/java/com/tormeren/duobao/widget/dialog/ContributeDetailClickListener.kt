/*
 * Handles clicks in the contribute detail dialog: type 0 dismisses it, and any other type steps
 * back one page and reloads. Nothing happens on page 1, so the page never drops below 1.
 */
package com.tormeren.duobao.widget.dialog

import android.view.View

class ContributeDetailClickListener(private val dialog: ContributeDetailDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(this.type){
            ZERO->{
                //关闭
                dialog.dismissAllowingStateLoss()
            }
            else->{
                //上一页
                if(dialog.page==1){
                    return
                }
                dialog.page--
                dialog.loadData()
            }
        }
    }

    companion object {
       private val ZERO = 0
    }
}
