/*
 * Mutable holder for one String key and its String value.
 */
package app.model.markers;

/**
 * 用于存放String型KV结构的小类
 */
public class StringPair {
    public String key;
    public String value;

    public StringPair(String k, String v) {
        key = k;
        value = v;
    }
}
