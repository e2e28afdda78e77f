/*
 * Hosts a CommonBrowserFragment that loads a fixed page inside this tab. It reloads that page's
 * web view when login or new-user events arrive over EventBus. The child fragment is created once,
 * together with the view, and the tab's hidden state is passed on to it.
 */
package com.tormeren.duobao.ui.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tormeren.duobao.ui.CommonBrowserFragment
import com.tormeren.duobao.ui.main.BaseFragment
import com.dratetia.support.clutils.utils.ActivityUtils
import com.gewi.zcdzt.R
import event.LoginEvent
import event.NewUserEvent
import event.UserUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentRedWall : BaseFragment() {

    private lateinit var mainView: View

    private lateinit var browserFragment: CommonBrowserFragment

    private val url by lazy {
        "https://links.example/txCFiFr7?cl_hide_nav=1&cl_wcache=1"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflation and child setup happen only on the first call, so later calls reuse the same
        // browser fragment.
        if (!::mainView.isInitialized) {
            mainView =
                LayoutInflater.from(context).inflate(R.layout.fragment_tab_red_wall, container, false)
            val bundle = Bundle()
            bundle.putString("news_url", url)
            browserFragment = CommonBrowserFragment.newInstance(bundle)
            // commitNowAllowingStateLoss runs the transaction right away, so browserFragment is
            // attached before the view is returned.
            childFragmentManager.beginTransaction()
                ?.replace(R.id.main_container, browserFragment)
                ?.commitNowAllowingStateLoss()
        }
        return mainView
    }

    @Subscribe
    fun login(event: LoginEvent) {
        // Reload is skipped when the context's activity is already destroyed.
        if (!ActivityUtils.isDestroyed(context)) {
            browserFragment.webView.reload()
        }
    }

    @Subscribe
    fun updateUser(event: UserUpdateEvent) {
    }

    @Subscribe
    fun newUser(event: NewUserEvent) {
        browserFragment.webView.reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes visibility changes on, since the child fragment is not hidden on its own when
        // this tab is.
        browserFragment.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
    }

}
