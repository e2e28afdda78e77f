/*
 * Closed set of three load modes that AdLoader.load switches on exhaustively.
 */
package com.dratetia.support.ad.load

sealed class LoadStrategy {
    object CacheStrategy2 : LoadStrategy()
    object NetworkStrategy : LoadStrategy()
    object MixedStrategy : LoadStrategy()
}
