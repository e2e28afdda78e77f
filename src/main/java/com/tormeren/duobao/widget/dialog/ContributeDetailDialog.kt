package com.tormeren.duobao.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.api.ApiService
import clicklistener.ClickDispatcher
import app.toast.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import app.model.DataResponse
import app.model.DayStContributeModel
import service.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContributeDetailDialog : DialogFragment() {

    /**
     * The five avatar, name, coin and row views of each group map in order to list indices 0 to 4
     * of one page. They are lateinit, so reading any of them before onViewCreated has bound it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var avatarOne: SimpleDraweeView
    lateinit var avatarTwo: SimpleDraweeView
    lateinit var avatarThree: SimpleDraweeView
    lateinit var avatarFour: SimpleDraweeView
    lateinit var avatarFive: SimpleDraweeView

    lateinit var nameOne: TextView
    lateinit var nameTwo: TextView
    lateinit var nameThree: TextView
    lateinit var nameFour: TextView
    lateinit var nameFive: TextView

    lateinit var coinOne: TextView
    lateinit var coinTwo: TextView
    lateinit var coinThree: TextView
    lateinit var coinFour: TextView
    lateinit var coinFive: TextView

    /**
     * The page label and both arrows are hidden or shown together by setData, depending on whether
     * the response carries a page count.
     */
    lateinit var pageText: TextView
    lateinit var beforeButton: ImageView
    lateinit var nextButton: ImageView

    lateinit var rowOne: RelativeLayout
    lateinit var rowTwo: RelativeLayout
    lateinit var rowThree: RelativeLayout
    lateinit var rowFour: RelativeLayout
    lateinit var rowFive: RelativeLayout

    /**
     * The page number is 1-based. loadData reads it when it builds the request, so changing it and
     * then calling loadData fetches that page.
     */
    var page = 1
    /**
     * Holds the "times" argument passed to the request. It stays null only until onViewCreated
     * assigns it, and loadData returns early while it is null.
     */
    var times: String? = null
    /**
     * Holds the latest request so that onDestroyView can cancel it. Each loadData call replaces
     * it, so only the most recent call is tracked.
     */
    private var pendingCall: Call<DataResponse<DayStContributeModel>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, for the untitled style and the
        // custom theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_contribure_detail_item, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window only exists once the dialog has started, so sizing happens here and not in
        // onCreate. For example, a 1080 px wide screen gives a 972 px wide dialog, centred. The
        // height is left as the theme and layout set it.
        dialog?.window?.let { window ->
            val metrics = resources.displayMetrics
            val width = (metrics.widthPixels * 0.90f).toInt()
            val attrs = window.attributes
            attrs.width = width
            attrs.gravity = Gravity.CENTER
            window.attributes = attrs
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // orEmpty turns a missing argument into an empty string rather than null, so the null
        // check in loadData only stops calls made before this line runs.
        times = arguments?.getString("times").orEmpty()

        // 关闭按钮
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(ContributeDetailClickListener(this,0))

        avatarOne = view.findViewById(R.id.sw_one)
        avatarTwo = view.findViewById(R.id.sw_two)
        avatarThree = view.findViewById(R.id.sw_three)
        avatarFour = view.findViewById(R.id.sw_four)
        avatarFive = view.findViewById(R.id.sw_five)

        nameOne = view.findViewById(R.id.tv_name_one)
        nameTwo = view.findViewById(R.id.tv_name_two)
        nameThree = view.findViewById(R.id.tv_name_three)
        nameFour = view.findViewById(R.id.tv_name_four)
        nameFive = view.findViewById(R.id.tv_name_five)

        coinOne = view.findViewById(R.id.tv_coin_one)
        coinTwo = view.findViewById(R.id.tv_coin_two)
        coinThree = view.findViewById(R.id.tv_coin_three)
        coinFour = view.findViewById(R.id.tv_coin_four)
        coinFive = view.findViewById(R.id.tv_coin_five)

        pageText = view.findViewById(R.id.tv_page)
        beforeButton = view.findViewById(R.id.iv_before)
        nextButton = view.findViewById(R.id.iv_next)

        rowOne = view.findViewById(R.id.rl_one)
        rowTwo = view.findViewById(R.id.rl_two)
        rowThree = view.findViewById(R.id.rl_three)
        rowFour = view.findViewById(R.id.rl_four)
        rowFive = view.findViewById(R.id.rl_five)

        // The first page is requested only after every view above is bound, because setData writes
        // to all of them.
        loadData()
    }

    /**
     * The request is asynchronous. Retrofit delivers the callbacks on Android's main thread, which
     * is why setData can touch views directly.
     */
    fun loadData() {
        val t = times ?: return
        // Asks for 5 entries per page, one for each row slot. For example, page 2 covers the
        // entries from the 6th to the 10th.
        ServiceLocator.create(ApiService::class.java)
            .fetchDayContributeDetail(t, page, 5)
            .also { pendingCall = it }
            .enqueue(object : Callback<DataResponse<DayStContributeModel>> {
                override fun onResponse(
                    call: Call<DataResponse<DayStContributeModel>>,
                    response: Response<DataResponse<DayStContributeModel>>
                ) {
                    val body = response.body()
                    // Only a non-null body with code 0 counts as success. A successful body whose
                    // data is null is ignored silently, and the previous page stays on screen.
                    if (body != null && body.code == 0) {
                        body.data?.let { setData(it) }
                    } else {
                        // When the body is null, the toast shows the network error.
                        context?.let { ToastUtils.show(it, body?.msg ?: "网络异常，请稍后再试！") }
                    }
                }

                override fun onFailure(call: Call<DataResponse<DayStContributeModel>>, t: Throwable) {
                    context?.let { ToastUtils.show(it, "网络异常，请稍后再试！") }
                }
            })
    }

    override fun onDestroyView() {
        // Cancelling before the views are released keeps a late response from running setData
        // against views that no longer belong to a live layout.
        pendingCall?.cancel()
        pendingCall = null
        super.onDestroyView()
    }

    private fun setData(data: DayStContributeModel) {
        // A null pageCount hides the whole pager. The label text is still written below, but it is
        // not visible.
        if (data.pageCount == null) {
            pageText.visibility = View.GONE
            beforeButton.visibility = View.GONE
            nextButton.visibility = View.GONE
        } else {
            pageText.visibility = View.VISIBLE
            beforeButton.visibility = View.VISIBLE
            nextButton.visibility = View.VISIBLE
        }
        // For example, page 2 with pageCount 3 shows "2/3", the enabled "before" drawable and the
        // enabled "next" drawable. On page 3, "next" switches to its disabled drawable.
        pageText.text = "$page/${data.pageCount}"
        // If pageCount is null, maxPage is null as well, so page == maxPage is false and "next"
        // keeps its enabled drawable, though it is hidden.
        val maxPage = data.pageCount?.toInt()
        if (page == 1) {
            beforeButton.setBackgroundResource(R.drawable.img_contribure_before_no)
        } else {
            beforeButton.setBackgroundResource(R.drawable.img_contribure_before_yes)
        }
        if (page == maxPage) {
            nextButton.setBackgroundResource(R.drawable.img_contribure_next_no)
        } else {
            nextButton.setBackgroundResource(R.drawable.img_contribure_next_yes)
        }
        // Both arrow listeners are replaced on every response, so the next-button dispatcher
        // always gets the maxPage of the latest reply.
        beforeButton.setOnClickListener(ContributeDetailClickListener(this,1))
        nextButton.setOnClickListener(ClickDispatcher(this, maxPage))
        // runCatching discards any exception thrown while the rows are being filled, so rows
        // updated before the exception keep their new values and no error reaches the caller.
        runCatching {
            // Hiding everything first stops rows from an earlier, fuller page from lingering. For
            // example, going from 5 entries to 2 leaves rows three to five hidden.
            hideRows()
            // Each branch fills slots 0 to n-1 and then shows exactly n rows. A null list, an
            // empty list, or a list longer than 5 falls to else and leaves every row hidden.
            when (data.list?.size) {
                1 -> {
                    avatarOne.setImageURI(data.list!![0].td_avatar)
                    nameOne.text = data.list!![0].td_nick_name
                    coinOne.text = data.list!![0].amount
                    rowOne.visibility = View.VISIBLE
                }
                2 -> {
                    avatarOne.setImageURI(data.list!![0].td_avatar)
                    nameOne.text = data.list!![0].td_nick_name
                    coinOne.text = data.list!![0].amount
                    avatarTwo.setImageURI(data.list!![1].td_avatar)
                    nameTwo.text = data.list!![1].td_nick_name
                    coinTwo.text = data.list!![1].amount
                    rowOne.visibility = View.VISIBLE
                    rowTwo.visibility = View.VISIBLE
                }
                3 -> {
                    avatarOne.setImageURI(data.list!![0].td_avatar)
                    nameOne.text = data.list!![0].td_nick_name
                    coinOne.text = data.list!![0].amount
                    avatarTwo.setImageURI(data.list!![1].td_avatar)
                    nameTwo.text = data.list!![1].td_nick_name
                    coinTwo.text = data.list!![1].amount
                    avatarThree.setImageURI(data.list!![2].td_avatar)
                    nameThree.text = data.list!![2].td_nick_name
                    coinThree.text = data.list!![2].amount
                    rowOne.visibility = View.VISIBLE
                    rowTwo.visibility = View.VISIBLE
                    rowThree.visibility = View.VISIBLE
                }
                4 -> {
                    avatarOne.setImageURI(data.list!![0].td_avatar)
                    nameOne.text = data.list!![0].td_nick_name
                    coinOne.text = data.list!![0].amount
                    avatarTwo.setImageURI(data.list!![1].td_avatar)
                    nameTwo.text = data.list!![1].td_nick_name
                    coinTwo.text = data.list!![1].amount
                    avatarThree.setImageURI(data.list!![2].td_avatar)
                    nameThree.text = data.list!![2].td_nick_name
                    coinThree.text = data.list!![2].amount
                    avatarFour.setImageURI(data.list!![3].td_avatar)
                    nameFour.text = data.list!![3].td_nick_name
                    coinFour.text = data.list!![3].amount
                    rowOne.visibility = View.VISIBLE
                    rowTwo.visibility = View.VISIBLE
                    rowThree.visibility = View.VISIBLE
                    rowFour.visibility = View.VISIBLE
                }
                5 -> {
                    avatarOne.setImageURI(data.list!![0].td_avatar)
                    nameOne.text = data.list!![0].td_nick_name
                    coinOne.text = data.list!![0].amount
                    avatarTwo.setImageURI(data.list!![1].td_avatar)
                    nameTwo.text = data.list!![1].td_nick_name
                    coinTwo.text = data.list!![1].amount
                    avatarThree.setImageURI(data.list!![2].td_avatar)
                    nameThree.text = data.list!![2].td_nick_name
                    coinThree.text = data.list!![2].amount
                    avatarFour.setImageURI(data.list!![3].td_avatar)
                    nameFour.text = data.list!![3].td_nick_name
                    coinFour.text = data.list!![3].amount
                    avatarFive.setImageURI(data.list!![4].td_avatar)
                    nameFive.text = data.list!![4].td_nick_name
                    coinFive.text = data.list!![4].amount
                    rowOne.visibility = View.VISIBLE
                    rowTwo.visibility = View.VISIBLE
                    rowThree.visibility = View.VISIBLE
                    rowFour.visibility = View.VISIBLE
                    rowFive.visibility = View.VISIBLE
                }
                else -> hideRows()
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each row's space, so the dialog's height does not change
     * when a page has fewer than five entries.
     */
    fun hideRows() {
        rowOne.visibility = View.INVISIBLE
        rowTwo.visibility = View.INVISIBLE
        rowThree.visibility = View.INVISIBLE
        rowFour.visibility = View.INVISIBLE
        rowFive.visibility = View.INVISIBLE
    }
}
