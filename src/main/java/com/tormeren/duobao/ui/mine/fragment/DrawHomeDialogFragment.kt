package com.tormeren.duobao.ui.mine.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The lucky wheel ("幸运转盘") of the red-currency withdraw page: a spin is paid for with a rewarded
 * video, and a verified video draws the prize (RewardAdCollector → RedCurrencyDrawCallback).
 */
class DrawHomeDialogFragment : DialogFragment() {

    private var draw: FragmentRedCurrencyDraw? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = "幸运转盘"
                textSize = 18f
            })
            addView(TextView(context).apply {
                text = "看完视频即可转动转盘，赢取红包币"
                setPadding(0, padding, 0, padding)
            })
            addView(Button(context).apply {
                text = "看视频抽奖"
                setOnClickListener { spin() }
            })
        }
    }

    private fun spin() {
        val draw = draw ?: (parentFragment as? FragmentRedCurrencyDraw) ?: return dismissAllowingStateLoss()
        dismissAllowingStateLoss()
        draw.lifecycleScope.launch { collectRewardAds(draw) }
    }

    companion object {
        fun newInstance(draw: FragmentRedCurrencyDraw): DrawHomeDialogFragment =
            DrawHomeDialogFragment().apply { this.draw = draw }
    }
}
