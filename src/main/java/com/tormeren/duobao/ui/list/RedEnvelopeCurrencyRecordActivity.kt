/*
 * Shows a paged list of withdrawal records in a RecyclerView with a load-more footer. init binds
 * the views and builds the adapter with a provider for record models. It then attaches the footer
 * view to the adapter's footer provider, adds a footer item, and sends the first
 * fetchWithdrawRecord request. The first load and every load-more request both pass the current
 * recordId and hand their results to a RecordCallback built with this activity.
 */
package com.tormeren.duobao.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import record.RecordCallback
import com.tormeren.duobao.ui.BaseActivity
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider
import com.gewi.zcdzt.R
import listadapter.FooterItem
import loadmore.LoadMoreFooter
import service.ServiceLocator
import app.message.RedCurrencyWithDrawListRecordModel
import app.multitype.ItemViewBinder

@StabilityInferred(parameters = 0)
class RedEnvelopeCurrencyRecordActivity : BaseActivity() {

    /**
     * The load-more listener reads this field each time it fires, so any update to it changes the
     * next request.
     */
    var recordId: String = ""

    lateinit var recyclerView: RecyclerView
    lateinit var footView: LoadMoreFooter
    lateinit var adapter: RedCurrencyRecord

    lateinit var alertView: LinearLayout

    override fun getLayoutId(): Int {
        return R.layout.activity_red_currency_record
    }

    override fun init() {
        // The toolbar is reassigned from this layout's navigationBar before it is used.
        toolbar = findViewById(R.id.navigationBar)
        alertView = findViewById(R.id.order_alert_view)
        recyclerView = findViewById(R.id.rcy)

        toolbar.setTitle("提现记录")
        recyclerView.layoutManager = LinearLayoutManager(this)

        adapter = RedCurrencyRecord()
        footView = LoadMoreFooter(this, 0, recyclerView)
        // The footer asks for the page after recordId.
        footView.setOnMoreListener {
            ServiceLocator.get(ApiService::class.java).fetchWithdrawRecord(recordId).enqueue(RecordCallback(this))
        }

        // Attach the load-more footer to the adapter
        (adapter.typePool.getBinderByType(FooterItem::class.java) as FootProvider).footView = footView
        var itemCount = adapter.itemCount
        // With no footer item yet, one is added and inserted at the old item count, after the last
        // row; a fresh adapter with 0 items gets it at position 0. If a footer item already
        // exists, the last position is refreshed instead.
        if (adapter.footItem == null) {
            adapter.footItem = FooterItem()
            adapter.notifyItemInserted(itemCount)
        } else {
            itemCount--
            adapter.notifyItemChanged(itemCount)
        }
        // The adapter is attached only after the footer is set up, and the first fetch is sent
        // after that.
        recyclerView.adapter = adapter

        ServiceLocator.get(ApiService::class.java)
            .fetchWithdrawRecord(recordId)
            .enqueue(RecordCallback(this))
    }

    @StabilityInferred(parameters = 0)
    class RedCurrencyRecord : BaseMultiAdapter<RedCurrencyWithDrawListRecordModel>() {
        init {
            register(
                RedCurrencyWithDrawListRecordModel::class.java,
                RedCurrencyRecordProvider()
            )
        }
    }

    @StabilityInferred(parameters = 0)
    class RedCurrencyRecordProvider : ItemViewBinder<RedCurrencyWithDrawListRecordModel, RedCurrencyRecordProvider.MyHolder>() {

        /**
         * Copies the record's fields straight into the row, and prefixes the two time fields with
         * their labels.
         */
        public override fun bind(holder: MyHolder, listener: RedCurrencyWithDrawListRecordModel) {

            holder.amountText.text = listener.amount
            holder.accountTimeText.text = "到账时间:${listener.accountTime}"
            holder.applyTimeText.text = "申请时间:${listener.applyTime}"
            holder.channelText.text = listener.channel
            holder.statusText.text = listener.status
        }

        public override fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): MyHolder {
            // The inflater argument is not used; inflating with the parent and attachToRoot false
            // gives the row the parent's layout params without adding it to the parent.
            var view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.activity_red_curreney_record_item,
                    parent,
                    false
                )
            return MyHolder(
                view
            )
        }

        @StabilityInferred(parameters = 0)
        class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val amountText: TextView = itemView.findViewById(R.id.tv_money)
            val accountTimeText: TextView = itemView.findViewById(R.id.tv_accout_time)
            val applyTimeText: TextView = itemView.findViewById(R.id.tv_apply_time)
            val statusText: TextView = itemView.findViewById(R.id.withdraw_status)
            val channelText: TextView = itemView.findViewById(R.id.tv_channel)

        }
    }
}
