package badge

/**
 * A badge shown on a view: a number, a short text, or a plain dot (number -1).
 */
interface BadgeView {
    fun setBadgeNumber(number: Int): BadgeView

    fun setBadgeText(text: String?): BadgeView

    fun hide(animate: Boolean)
}
