/*
 * Connects a pull-to-refresh frame to a list fragment. A pull is allowed only when the content
 * cannot scroll further up, and starting a refresh calls the fragment's loadMore.
 */
package app.ui.refresh

import android.view.View
import com.tormeren.duobao.extra.listfragment.ListAdapter
import com.tormeren.duobao.extra.listfragment.ListFragment2
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class PullRefreshHandler(listFragment: ListFragment2<ListAdapter>) : PtrHandler {

    private val listFragment: ListFragment2<ListAdapter> = listFragment

    override fun onRefreshBegin(frame: PtrFrameLayout?) {
        listFragment.loadMore()
    }

    override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View, header: View): Boolean {
        return !content.canScrollVertically(-1)
    }

}
