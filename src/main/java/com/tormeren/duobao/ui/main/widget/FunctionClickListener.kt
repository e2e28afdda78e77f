package com.tormeren.duobao.ui.main.widget

import android.view.View

// kind tells which view registered the listener; every kind runs the action
class  FunctionClickListener(
    private val action: Function0<Unit>,
    private val kind:Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Values outside 0..2, negatives included, fall to else, which runs the action once per
        // click just like the others.
        when(kind){
            0-> {
                action.invoke()
            }
            1-> {
                action.invoke()
            }
            2-> {
                action.invoke()
            }
            else-> {
                action.invoke()
            }
        }
    }
}
