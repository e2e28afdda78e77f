package ad.gdt

/** Events of a GDT reward video being shown; onSuccess is the reward point. */
interface GdtRewardListener {
    fun onAdShow()
    fun onAdClick()
    fun onSuccess()
    fun onVideoComplete()
    fun onError(msg: String?)
    fun onAdClose()
}
