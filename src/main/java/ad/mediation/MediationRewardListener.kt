package ad.mediation

/** Events of a GroMore reward video being shown; onSuccess is the reward point. */
interface MediationRewardListener {
    fun onAdShow()
    fun onAdClick()
    fun onSuccess()
    fun onVideoComplete()
    fun onAdSkip()
    fun onError(msg: String?)
    fun onAdClose()
}
