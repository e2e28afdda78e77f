/*
 * Stateless function object whose invoke does nothing at all when called.
 */
package com.wellenex.skin.videocache

private object ShowAssignVideoNoop : () -> Unit {
    override fun invoke() {
    }
}
