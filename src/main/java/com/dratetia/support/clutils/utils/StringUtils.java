/*
 * Offers null-or-empty checks and a helper that deletes every non-overlapping occurrence of a
 * substring, scanning left to right.
 */
package com.dratetia.support.clutils.utils;

@Deprecated
public abstract class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }

    /**
     * A null or empty input or pattern returns str unchanged. For "aXbXc" minus "X", the loop
     * appends "a" and "b", then the tail "c", giving "abc". For "aaa" minus "aa" the result is
     * "a".
     */
    public static String delete(String str, String remove) {
        if (str != null && str.length() > 0 && remove != null && remove.length() > 0) {
            StringBuilder result = new StringBuilder();

            int start = 0;
            int PatLen = remove.length();
            for (int index = str.indexOf(remove); index >= 0; index = str.indexOf(remove, start)) {
                result.append(str.substring(start, index)).append("");
                start = index + PatLen;
            }

            result.append(str.substring(start));
            return result.toString();
        } else {
            return str;
        }
    }
}
