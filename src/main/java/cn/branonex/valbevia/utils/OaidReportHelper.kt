package cn.branonex.valbevia.utils

import android.os.CountDownTimer
import cn.branonex.valbevia.ValbeVia
import com.dratetia.support.clutils.utils.DeviceUtils

/**
 * Re-runs the activation report once the device's OAID turns up: checks every [interval] ms, at
 * most [times] checks within [total] ms, then stops.
 */
class OaidReportHelper(
    private val report: () -> Unit,
    private val times: Int,
    total: Long,
    interval: Long
) : CountDownTimer(total, interval) {

    private var checks = 0

    override fun onTick(millisUntilFinished: Long) {
        checks++
        if (DeviceUtils.getOaid(ValbeVia.application).isNotBlank()) {
            cancel()
            report()
        } else if (checks >= times) {
            cancel()
        }
    }

    override fun onFinish() {}
}
