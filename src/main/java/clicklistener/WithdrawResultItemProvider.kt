/*
 * Binds WithdrawResultModel entries to rows through ItemViewBinder, inflating item_withdraw_result
 * into a WithdrawResultProviderViewHolder. bind shows the formatted ctime, a title marked by
 * status, the amount with a 元 suffix, and an avatar.
 */
package clicklistener

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.ui.list.provider.WithdrawResultProviderViewHolder
import com.dratetia.support.clutils.utils.DateTimeUtils
import com.gewi.zcdzt.R
import app.message.WithdrawResultModel
import app.prefs.UserInfoPrefs
import app.multitype.ItemViewBinder

@StabilityInferred(parameters = 0)
class WithdrawResultItemProvider : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            WithdrawResultProviderViewHolder(inflater.inflate(R.layout.item_withdraw_result, parent, false))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        holder as WithdrawResultProviderViewHolder
        item as WithdrawResultModel
        // The pattern puts two spaces between date and time; a null ctime sets null text.
        holder.timeView.text = item.ctime?.toLong()?.let { DateTimeUtils.formatTime(it, "yyyy-MM-dd  HH:mm:ss") }
        // Statuses "1" and "2" both append "(处理中)" to desc, and every other status shows desc
        // alone.
        holder.titleView.text = if (item.status == "1") {
            item.desc + "(处理中)"
        } else if (item.status == "2") {
            item.desc + "(处理中)"
        } else {
            item.desc
        }
        holder.countView.text = item.amount + "元"
        // The avatar comes from the signed-in user's stored preference, not from the item, so
        // every row shows the same image.
        holder.personImg.setImageURI(UserInfoPrefs.getStringValue(holder.itemView.context, UserInfoPrefs.PREFS_AVATAR))
    }
}
