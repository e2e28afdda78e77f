package observer

import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.Observer
import app.coins.AccumulationState
import app.coins.CoinsAccumulationData
import com.tormeren.duobao.ui.main.provider.CoinsUpdateListener
import com.tormeren.duobao.ui.main.provider.MainMobileHeadProvider

/**
 * Shows the accumulating coins on the main head: the count runs up to the new value, and while
 * coins accumulate the countdown to the end of the round (timeRemaining, in seconds) shows;
 * otherwise the claim group does.
 */
class CoinsObserver(private val provider: MainMobileHeadProvider) : Observer<CoinsAccumulationData> {

    override fun onChanged(value: CoinsAccumulationData) {
        provider.uiState = value.state
        val holder = provider.viewHolder ?: return
        val shown = holder.dataView.text.toString().toIntOrNull() ?: 0
        if (shown != value.currentCoins) {
            ValueAnimator.ofInt(shown, value.currentCoins).apply {
                duration = 500
                addUpdateListener(CoinsUpdateListener(provider))
                start()
            }
        }
        if (value.state == AccumulationState.RunningState && value.timeRemaining > 0) {
            holder.accumulateGroup.visibility = View.VISIBLE
            holder.gainGroup.visibility = View.GONE
            holder.accumulateCountDownView.setTime(System.currentTimeMillis() / 1000 + value.timeRemaining)
        } else if (value.state != AccumulationState.UnknownState) {
            holder.accumulateGroup.visibility = View.GONE
            holder.gainGroup.visibility = View.VISIBLE
        }
    }
}
