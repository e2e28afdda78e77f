package com.dratetia.support.cldata;

import java.util.HashMap;

/**
 * A form-field map that stores "" for a null value, since a Retrofit field map refuses nulls.
 */
public class NotNullableMap extends HashMap<String, String> {
    @Override
    public String put(String key, String value) {
        return super.put(key, value == null ? "" : value);
    }
}
