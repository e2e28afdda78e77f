/*
 * Shows the share screen, which has a rotating barrage of messages, up to five contributor
 * avatars, the user's contribution figure and a horizontal list of cash reward cards. init binds
 * the views, attaches click listeners and starts a looping pulse on the join button, then
 * loadShareInfo fetches the home data and fills each section from it. ShareRecyclerAdapter turns
 * each CashList into a card and gives the card's click listener a shared flag (0 exchange, 1 not
 * finished, 2 finished), the adapter and the entry. The activity is the adapter's ResultListener.
 * In notifyResult, mode 0 sends a withdraw request and reloads the page on success, and mode 1
 * opens the share dialog.
 */
package com.tormeren.duobao.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.toast.ToastUtils
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.widget.ShareIconView
import com.tormeren.duobao.widget.dialog.ShareFriendsDialog
import com.dratetia.support.clutils.utils.StatusBarUtil
import com.gewi.zcdzt.R
import kotlin.jvm.internal.Ref
import app.listener.ResultListener
import app.model.DataResponse
import app.model.CashList
import app.model.ShareHomeModel
import app.model.ShareWithDrawModel
import service.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShareActivity : BaseActivity(), ResultListener {

    /**
     * Created in init before loadShareInfo runs, because the response callback writes
     * adapter.items.
     */
    lateinit var adapter: ShareRecyclerAdapter

    /**
     * Renders cash reward cards. loadShareInfo replaces items as a whole and then calls
     * notifyDataSetChanged.
     */
    class ShareRecyclerAdapter(context: Context?) :
        RecyclerView.Adapter<ShareRecyclerAdapter.MyViewHolder>() {
        /**
         * Set to the hosting activity in init, which implements notifyResult.
         */
        var listener: ResultListener? = null
        var items: ArrayList<CashList> = arrayListOf()
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val cashList = items[position]
            holder.tvMoney.text = cashList?.cash_num
            // The remaining count gets the 次 suffix, so "3" is shown as "3次".
            holder.tvCount.text =
                StringBuilder("").append(cashList?.remain_times.toString()).append("次")
                    .toString()
            holder.tvConin.text = cashList?.need_contribute
            /**
             * 0:兑换
             * 1：未完成
             * 2：已完成
             */
            val flag = Ref.IntRef()
            // flag is an IntRef that starts at 0 and is handed to the click listener as the same
            // object. A remain_times of "0" sets it to 2. Otherwise user_contribute is compared
            // with need_contribute as integers, so 30 against 50 gives 1 and 60 against 50 gives
            // 0. If either contribution value is null, flag stays 0. A non-numeric value makes
            // toInt throw, runCatching swallows the exception, and binding still goes on to attach
            // the listener.
            runCatching {
                cashList?.apply {
                    // A null remain_times skips this block and falls through to the run branch
                    // below, which applies only the contribution comparison.
                    remain_times?.run {
                        if (remain_times != "0") {
                            if (user_contribute != null && need_contribute != null) {
                                if (user_contribute!!.toInt() >= need_contribute!!.toInt()) {
                                    flag.element = 0
                                    holder.tvBtnFinish.text = ""
                                    holder.llBtnFinish.setBackgroundResource(R.drawable.img_share_btn_withdraw)
                                } else {
                                    flag.element = 1
                                    holder.tvBtnFinish.text = ""
                                    holder.llBtnFinish.setBackgroundResource(R.drawable.img_share_btn_incomplete)
                                }
                            }
                        } else {
                            flag.element = 2
                            holder.tvBtnFinish.text = ""
                            holder.llBtnFinish.setBackgroundResource(R.drawable.img_share_btn_complete)
                        }
                    } ?: run {
                        if (user_contribute != null && need_contribute != null) {
                            if (user_contribute!!.toInt() >= need_contribute!!.toInt()) {
                                flag.element = 0
                                holder.tvBtnFinish.text = ""
                                holder.llBtnFinish.setBackgroundResource(R.drawable.img_share_btn_withdraw)
                            } else {
                                flag.element = 1
                                holder.tvBtnFinish.text = ""
                                holder.llBtnFinish.setBackgroundResource(R.drawable.img_share_btn_incomplete)
                            }
                        }
                    }

                }
            }

            // A new listener is built on every bind, so a recycled holder always carries the flag
            // and CashList of its current position.
            holder.llBtnFinish.setOnClickListener(
                ActionClickListener(
                    flag,
                    this,
                    cashList
                )
            )
        }

        /**
         * Inflated with attachToRoot false because RecyclerView attaches the item view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_share_adapter, parent, false)
            return MyViewHolder(view)
        }

        /**
         * Looks up the card's views once per holder, so binding only sets text and backgrounds.
         */
        class MyViewHolder(view: View) : RecyclerView.ViewHolder(
            view
        ) {
            val tvConin: TextView = view.findViewById(R.id.tv_conin)
            val tvMoney: TextView = view.findViewById(R.id.tv_money)
            val tvCount: TextView = view.findViewById(R.id.tv_count)
            val llBtnFinish: LinearLayout = view.findViewById(R.id.ll_btn_finsh)
            val tvBtnFinish: TextView = view.findViewById(R.id.tv_btn_finsh)
        }
    }

    companion object {
        @JvmField
        val defaultMode = 0
    }

    lateinit var ivBack: ImageView
    lateinit var recyclerView: RecyclerView

    lateinit var tvMoney: TextView
    lateinit var tvMsg: TextView
    lateinit var ivMsgMore: ImageView
    lateinit var rlStrategy: RelativeLayout
    lateinit var rlContribution: RelativeLayout
    lateinit var ivBtnJoin: ImageView
    lateinit var rlMsg: RelativeLayout
    lateinit var shareIconView: ShareIconView
    /**
     * Holds the barrage task built in loadShareInfo and is replaced on every successful response
     * that has barrage entries.
     */
    var barrageRunnable: Runnable? = null
    /**
     * Kept so onDestroy can cancel the endlessly repeating pulse on the join button.
     */
    var joinAnimator: AnimatorSet? = null
    lateinit var textSwitcher: ViewSwitcher


    override fun getLayoutId(): Int {
        return R.layout.activity_share
    }

    var currentIndex = -1


    /**
     * Requests the home data for this app's package name and fills the barrage, avatars,
     * contribution and cash list. It runs from init and again after a successful withdraw, so each
     * block is written to be reapplied to views that were already filled.
     */
    fun loadShareInfo() {
        ServiceLocator.create(ApiService::class.java)
            .fetchInviteHome(AppContext.getApp().packageName)
            .enqueue(object : Callback<DataResponse<ShareHomeModel>> {
                override fun onFailure(call: Call<DataResponse<ShareHomeModel>>, t: Throwable) {
                    ToastUtils.show(this@ShareActivity, "")
                }

                override fun onResponse(
                    call: Call<DataResponse<ShareHomeModel>>,
                    response: Response<DataResponse<ShareHomeModel>>
                ) {
                    // An exception while applying the response stops the remaining sections from
                    // updating and shows a toast instead. A null body or a code other than 0
                    // changes nothing.
                    runCatching {
                        if (response.body()?.code == 0) {
                            // A missing or empty barrage list hides the switcher. Otherwise a
                            // fresh TextSwitchTask is created and run at once.
                            response.body()?.data?.barrage?.apply {
                                textSwitcher.visibility = View.VISIBLE
                                if (this.isNotEmpty()) {
                                    // Clears every pending callback and message on handler before
                                    // the new task starts, so nothing posted earlier runs
                                    // alongside it.
                                    handler.removeCallbacksAndMessages(null)
                                    barrageRunnable = TextSwitchTask(
                                        this@ShareActivity, this, textSwitcher
                                    )
                                    textSwitcher.visibility = View.VISIBLE
                                    barrageRunnable?.run()
                                } else {
                                    textSwitcher.visibility = View.GONE
                                }
                            } ?: kotlin.run {
                                textSwitcher.visibility = View.GONE
                            }
                            response.body()?.data?.topContributor?.apply {
                                // At most five avatars are shown. With eight contributors the
                                // first five are used, and tvMsg shows 3 next to the more icon.
                                // With exactly five, size - 5 is 0 and the more indicator is left
                                // untouched.
                                var shareIconUrl = java.util.ArrayList<String?>()
                                if (this.size >= 5) {
                                    for (index in 0..4) {
                                        shareIconUrl.add(this[index].avatar)
                                    }
                                    if (size - 5 > 0) {
                                        ivMsgMore.visibility = View.VISIBLE
                                        rlMsg.visibility = View.VISIBLE
                                        tvMsg.text = (size - 5).toString()
                                    }
                                } else {
                                    for (index in 0 until this.size) {
                                        shareIconUrl.add(this[index]?.avatar)
                                    }
                                }
                                // Null avatar URLs are dropped, so fewer images than contributors
                                // can appear.
                                shareIconView.setImageUrls(shareIconUrl.filterNotNull())
                            } ?: kotlin.run {
                                shareIconView.visibility = View.GONE
                            }
                            response.body()?.data?.contribution?.apply {
                                // The number typeface is loaded from assets on every response,
                                // before the contribution text is set.
                                tvMoney.typeface =
                                    Typeface.createFromAsset(
                                        assets,
                                        "ccnumbers_regular.ttf"
                                    )
                                tvMoney.text = this
                            }
                            response.body()?.data?.cashList?.apply {
                                // Entries with remain_times "2", "0", null, "0" end up ordered
                                // "2", null, "0", "0". The let block yields the Boolean from add,
                                // so variableIsChange is null only when remain_times is null.
                                val list = ArrayList<CashList>()
                                val payList = ArrayList<CashList>()
                                var variableIsChange: Boolean? = null
                                for (index in 0..size - 1) {
                                    // entries with no remaining times go to the end, entries without a count stay in front
                                    variableIsChange = this[index]?.remain_times?.let {
                                        if (it == "0") payList.add(this[index]) else list.add(this[index])
                                    }
                                    if (variableIsChange == null) list.add(this[index])
                                }
                                list.addAll(payList)
                                // The list is swapped in whole and the adapter redrawn, so a
                                // reload never mixes old and new entries.
                                adapter.items = list
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }.onFailure {
                        ToastUtils.show(this@ShareActivity, "")
                    }
                }
            }
            )
    }

    override fun init() {
        recyclerView = findViewById(R.id.rcy)
        tvMsg = findViewById(R.id.tv_msg)
        tvMoney = findViewById(R.id.tv_money)
        rlMsg = findViewById(R.id.rl_msg)
        rlContribution = findViewById(R.id.rl_contribution)
        rlStrategy = findViewById(R.id.rl_strategy)
        ivBtnJoin = findViewById(R.id.iv_btn_join)
        ivMsgMore = findViewById(R.id.iv_msg_more)
        val ivRightBack: ImageView = findViewById(R.id.iv_right_back)
        ivBack = findViewById(R.id.iv_back)
        shareIconView = findViewById(R.id.share_icon_view)
        textSwitcher = findViewById(R.id.text_switcher)
        // Each clickable view gets a ShareActivityClickListener with its own mode: ivBack 0,
        // rlStrategy 1, rlContribution 2 and ivBtnJoin 3.
        ivBack.setOnClickListener(ShareActivityClickListener(this, 0))

        // The switcher's animations and view factory are set here, before loadShareInfo can
        // deliver a barrage to it.
        textSwitcher.setInAnimation(textSwitcher.context, R.anim.switcher_in_anim)
        textSwitcher.setOutAnimation(textSwitcher.context, R.anim.switcher_out_anim)
        textSwitcher.setFactory(SwitcherViewFactory(this))
        StatusBarUtil.setSystemUiFlags(this, true)
        StatusBarUtil.setStatusBarColor(
            this,
            Color.TRANSPARENT
        )
        StatusBarUtil.setAppearanceLightStatusBars(this, false)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager

        // The adapter and its listener must exist before loadShareInfo, whose callback assigns
        // adapter.items.
        adapter = ShareRecyclerAdapter(this)
        adapter.listener = this
        recyclerView.adapter = adapter
        loadShareInfo()

        rlStrategy.setOnClickListener(ShareActivityClickListener(this, 1))
        rlContribution.setOnClickListener(ShareActivityClickListener(this, 2))
        ivBtnJoin.setOnClickListener(ShareActivityClickListener(this, 3))
        //1.组合动画实现心跳
        val scaleX = ObjectAnimator.ofFloat(ivBtnJoin, "scaleX", 0.9f, 1f, 0.9f)
        val scaleY = ObjectAnimator.ofFloat(ivBtnJoin, "scaleY", 0.9f, 1f, 0.9f)
        // A repeatCount of -1 is ValueAnimator.INFINITE, so both scales keep going 0.9 to 1 and
        // back to 0.9 with no end. The 800 ms duration set on the AnimatorSet applies to each
        // cycle of both animators.
        scaleX.repeatCount = -1
        scaleY.repeatCount = -1
        val animatorSet = AnimatorSet()
        joinAnimator = animatorSet
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.duration = 800
        animatorSet.start()
    }

    override fun onDestroy() {
        // Cancelling stops the infinite scale animators, which would otherwise keep animating
        // ivBtnJoin.
        joinAnimator?.cancel()
        super.onDestroy()
    }

    /**
     * Mode 0 with a non-null resultString sends that string to withdrawInvite, and a null string
     * does nothing. Mode 1 opens ShareFriendsDialog, and any other mode is ignored.
     */
    override fun notifyResult(mode: Int, resultString: String?) {
        if (mode == defaultMode) {
            resultString?.apply {
                (ServiceLocator.create(ApiService::class.java).withdrawInvite(this)
                    .enqueue(object : Callback<DataResponse<ShareWithDrawModel>> {
                        override fun onFailure(call: Call<DataResponse<ShareWithDrawModel>>, t: Throwable) {
                            ToastUtils.show(this@ShareActivity, "")
                        }

                        override fun onResponse(
                            call: Call<DataResponse<ShareWithDrawModel>>,
                            response: Response<DataResponse<ShareWithDrawModel>>
                        ) {
                            // On code 0 the page is reloaded so the cards are rebuilt from fresh
                            // data, and the message from data is shown. Any other result shows the
                            // top-level msg.
                            if (response.body()?.code == 0) {
                                loadShareInfo()
                                ToastUtils.show(
                                    this@ShareActivity,
                                    response.body()?.data?.msg.toString()
                                )
                            } else {
                                ToastUtils.show(
                                    this@ShareActivity,
                                    response.body()?.msg
                                )
                            }
                        }
                    }))
            }
        } else if (mode == 1) {
            val dialog = ShareFriendsDialog()
            dialog.showDialog(supportFragmentManager)
        }
    }
}
