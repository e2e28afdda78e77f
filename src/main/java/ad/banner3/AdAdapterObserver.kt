package ad.banner3

/**
 * Told when an ad adapter's items change; animate says whether the banner may animate to them.
 */
fun interface AdAdapterObserver {
    fun onChanged(animate: Boolean)
}
