/*
 * Hosts a FragmentDebris in the content_grab container beneath a toolbar whose title is cleared,
 * adding the fragment only when the container is still empty.
 */
package com.tormeren.duobao.ui

import android.widget.FrameLayout
import com.tormeren.duobao.ui.main.fragment.FragmentDebris
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.gewi.zcdzt.R

class GrabPhoneActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_grab_phone
    }

    override fun init() {
        toolbar = findViewById<ClToolbar>(R.id.navigationBar).also { it.title = "" }
        val contentGrab: FrameLayout = findViewById(R.id.content_grab)
        // A recreated activity has its fragment back already.
        if (supportFragmentManager.findFragmentById(R.id.content_grab) != null) return
        val beginTransaction = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the add go through even if state was already saved, at the
        // cost of the transaction not being restored if the activity is killed.
        beginTransaction.add(R.id.content_grab, FragmentDebris()).commitAllowingStateLoss()
    }

}
