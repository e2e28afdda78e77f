/*
 * Binds CoinDetail entries to RecyclerView rows through ItemViewBinder. createViewHolder inflates
 * item_coin_detail into a CoinDetailProviderViewHolder, and bind fills that holder's time, title,
 * amount and icon from one CoinDetail. bind casts both arguments, so this binder must only receive
 * CoinDetail items.
 */
package clicklistener

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.coin.CoinDetail
import com.tormeren.duobao.ui.list.provider.CoinDetailProviderViewHolder
import com.dratetia.support.clutils.utils.DateTimeUtils
import com.gewi.zcdzt.R
import app.multitype.ItemViewBinder

@StabilityInferred(parameters = 0)
class CoinDetailItemProvider : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            CoinDetailProviderViewHolder(inflater.inflate(R.layout.item_coin_detail, parent, false))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        holder as CoinDetailProviderViewHolder
        item as CoinDetail

        // ctime is converted to a Long and shown as HH:mm:ss, and a null ctime sets null text.
        holder.time.text = item.ctime?.toLong()?.let { DateTimeUtils.formatTime(it, "HH:mm:ss") }
        holder.title.text = item.desc
        holder.result.text = item.amount
        // An amount with a minus sign anywhere, such as "-20", turns gray, while any other amount
        // turns gold; a null amount leaves the text color untouched.
        item.amount?.let {
            if (it.contains("-")) {
                holder.result.setTextColor(Color.parseColor("#333333"))
            } else {
                holder.result.setTextColor(Color.parseColor("#EFAF25"))
            }
        }
        // Only currency_type "1" gets the coin icon; any other value, null included, gets the
        // other drawable.
        if (item.currency_type == "1") {
            holder.icon.setImageResource(R.drawable.icon_coins)
        } else {
            holder.icon.setImageResource(R.drawable.icon_notification_coins_accumulation_action1)
        }
    }
}
