/*
 * Adapts one of two typed item callbacks to a View.OnClickListener. It keeps the index, item and
 * owning view given at construction and passes them back on each click.
 */
package dalnevel

import android.view.View
import app.message.RedCurrencyListModel
import com.tormeren.duobao.model.mine.CoinDrawItem

class TagClickListener private constructor(val kind:Int,val callback: Function3<*, *, *, Unit>,val index:Int, val content: Any, val owner: Any) :View.OnClickListener
{
    constructor(callback: (Int, CoinDrawItem, DalneVelCouponView) -> Unit, index: Int, content: CoinDrawItem, owner: DalneVelCouponView) : this(1, callback, index, content, owner)

    constructor(callback: (Int, RedCurrencyListModel, DalneVelPlainView) -> Unit, index: Int, content: RedCurrencyListModel, owner: DalneVelPlainView) : this(0, callback, index, content, owner)

    override fun onClick(v: View?) {
        // kind 0 comes only from the RedCurrencyListModel constructor and 1 only from the
        // CoinDrawItem one, so each cast matches the types that constructor accepted.
        when(kind){
            0-> (callback as (Int, RedCurrencyListModel, DalneVelPlainView) -> Unit).invoke(index,content as RedCurrencyListModel,owner as DalneVelPlainView)
            else ->(callback as (Int, CoinDrawItem, DalneVelCouponView) -> Unit).invoke(index,content as CoinDrawItem,owner as DalneVelCouponView)
        }
    }

}
