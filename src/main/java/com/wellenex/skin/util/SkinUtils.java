/*
 * Final class with no members, holding no state or behavior.
 */
package com.wellenex.skin.util;

public final class SkinUtils {
}
