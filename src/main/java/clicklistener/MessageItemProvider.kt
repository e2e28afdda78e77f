/*
 * Binds MessageModel entries to RecyclerView rows through ItemViewBinder, inflating
 * item_mine_message into a MessageProviderViewHolder. bind sets a click handler, then lets the
 * link decide whether the row is clickable and shows an arrow, and shows the content line only
 * when there is content.
 */
package clicklistener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.ui.list.provider.MessageProviderViewHolder
import com.gewi.zcdzt.R
import app.message.MessageModel
import app.multitype.ItemViewBinder

@StabilityInferred(parameters = 0)
class MessageItemProvider : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            MessageProviderViewHolder(inflater.inflate(R.layout.item_mine_message, parent, false))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        holder as MessageProviderViewHolder
        item as MessageModel

        // On Android, setOnClickListener makes the view clickable, so isClickable has to be set
        // after this call; otherwise a row without a link would stay clickable.
        holder.itemView.setOnClickListener(ClickDispatcher(holder, item))
        if (!item.link.isNullOrBlank()) {
            holder.itemView.isClickable = true
            holder.arrowView.visibility = View.VISIBLE
        } else {
            holder.itemView.isClickable = false
            holder.arrowView.visibility = View.GONE
        }
        holder.titleView.text = item.title
        holder.timeView.text = item.create_time
        // Blank content hides the view instead of clearing its text, so a recycled holder's old
        // text stays hidden.
        if (!item.content.isNullOrBlank()) {
            holder.contentView.text = item.content
            holder.contentView.visibility = View.VISIBLE
        } else {
            holder.contentView.visibility = View.GONE
        }
    }
}
