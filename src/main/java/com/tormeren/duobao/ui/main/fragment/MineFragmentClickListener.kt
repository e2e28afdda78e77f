/*
 * Opens the address stored under the skurl key of the fragment's qqConfig JSON in the in-app
 * browser, and both index branches do the same.
 */
package com.tormeren.duobao.ui.main.fragment

import android.view.View
import com.tormeren.duobao.ui.CommonBrowserActivity
import org.json.JSONObject

class MineFragmentClickListener(private val fragment: FragmentMine, private val index: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when (index){
            0 -> {
                // runCatching absorbs a malformed config or a missing key, so in that case the tap
                // does nothing.
                runCatching {
                    val json=JSONObject(fragment.qqConfig).getString("skurl")
                    json?.let { CommonBrowserActivity.openUrl(fragment.context, json)
                    }
                }
            }
            else ->{
                runCatching {
                    val json=JSONObject(fragment.qqConfig).getString("skurl")
                    json?.let { CommonBrowserActivity.openUrl(fragment.context, json)
                    }
                }
            }

        }
    }

}
