/*
 * Marker interface with no members, so implementers have nothing to provide.
 */
package com.meizu.cloud.pushsdk.b.c;

public interface a_2 {
}
