package prefs

import cn.branonex.valbevia.utils.OaidReportHelper

/** Holds the one pending activation retry (see [OaidReportHelper]). */
object ActivationTimer {
    @JvmField
    var timer: OaidReportHelper? = null
}
