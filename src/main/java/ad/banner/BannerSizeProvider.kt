package ad.banner

/** A banner provider that knows its banner's width in px (the height follows at 6.4:1). */
interface BannerSizeProvider {
    val bannerWidth: Int
}
