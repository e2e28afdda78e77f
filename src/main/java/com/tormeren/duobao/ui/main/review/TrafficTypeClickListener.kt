/*
 * Opens a ViewInputTrafficDialogFragment when a traffic entry is clicked, choosing its arguments
 * from the type given at construction. Type 0 passes traffic_type 1 and a TrafficDialogCallback
 * with 0. Any other type passes traffic_type 2 and a callback with 1. The callback carries the
 * same holder back to the dialog.
 */
package com.tormeren.duobao.ui.main.review

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity

class TrafficTypeClickListener(
    val holder: MainMobileTrafficViewHolder,
    val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // The cast assumes the clicked view's context is a FragmentActivity; otherwise it
                // throws.
                val activity = v.context as FragmentActivity
                val fragment = ViewInputTrafficDialogFragment()
                val bundle = Bundle()
                bundle.putInt("traffic_type", 1)
                fragment.arguments = bundle
                fragment.setCallback(TrafficDialogCallback(holder, 0))
                fragment.showFragment(activity.supportFragmentManager)
            }
            else -> {
                val activity = v.context as FragmentActivity
                val fragment = ViewInputTrafficDialogFragment()
                val bundle = Bundle()
                bundle.putInt("traffic_type", 2)
                fragment.arguments = bundle
                fragment.setCallback(TrafficDialogCallback(holder, 1))
                fragment.showFragment(activity.supportFragmentManager)
            }
        }
    }
}
