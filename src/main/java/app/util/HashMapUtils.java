/*
 * Helper that builds small string maps.
 */
package app.util;

import java.util.HashMap;

public final class HashMapUtils {

    public static HashMap createMapOf(String key1, String value1, String key2, String value2) {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put(key1, value1);
        // Equal keys collapse into one entry that keeps value2; null keys and values are accepted
        // by HashMap.
        hashMap.put(key2, value2);
        return hashMap;
    }

}
