package superlike

import like.LikeItem
import like.LikeProvider

/**
 * The tap burst of the mobile-data page (type 1): a like burst that lasts [duration] ms.
 */
class SuperLikeTimerItem(provider: LikeProvider, duration: Long) : LikeItem(1, provider, duration)
