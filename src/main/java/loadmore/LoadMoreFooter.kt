package loadmore

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Foot row of a paged list. It asks its listener for the next page when tapped or when the list is
 * scrolled to its end, shows "loading" until the page arrives, and "no more" after the last page.
 */
class LoadMoreFooter(context: Context, bgId: Int, recyclerView: RecyclerView) : LinearLayout(context) {

    fun interface OnMoreListener {
        fun onMore()
    }

    private val textView = TextView(context)
    private var listener: OnMoreListener? = null
    var loading = false
        private set
    var hasMore = true
        private set

    init {
        if (bgId != 0) setBackgroundResource(bgId)
        gravity = Gravity.CENTER
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = (12 * resources.displayMetrics.density).toInt()
        textView.setPadding(padding, padding, padding, padding)
        addView(textView)
        setLoading(false)
        setOnClickListener { requestMore() }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !view.canScrollVertically(1)) requestMore()
            }
        })
    }

    fun setOnMoreListener(listener: OnMoreListener) {
        this.listener = listener
    }

    /** More pages remain: true while one is being loaded, false when waiting for the user. */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        hasMore = true
        textView.text = if (loading) "加载中..." else "点击加载更多"
    }

    fun showNoMore() {
        loading = false
        hasMore = false
        textView.text = "没有更多了"
    }

    private fun requestMore() {
        val listener = listener ?: return
        if (loading || !hasMore) return
        setLoading(true)
        listener.onMore()
    }
}
