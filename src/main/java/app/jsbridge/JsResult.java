/*
 * Holds the outcome of a bridge call: a callback id, a numeric code, an optional message and a
 * data map. toJson renders the code, message and data as a JavaScript object literal. create makes
 * a result that already carries code 1, the same code the picker and shake listeners set when they
 * succeed.
 */
package app.jsbridge;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsResult {
    public String callbackId;

    public int result;

    public String message;

    /**
     * A HashMap keeps no insertion order, so data keys come out in whatever order the map iterates
     * them.
     */
    public Map<String, Object> data = new HashMap<>();

    public boolean completed = false;

    public boolean success;

    public void setResult(int result) {
        this.result = result;
    }

    public static JsResult create(String callback) {
        JsResult result = new JsResult();
        result.callbackId = callback;
        result.result = 1;
        return result;
    }

    /**
     * Top-level keys are not quoted, so the text is a JavaScript literal rather than strict JSON.
     * For example, code 1 with data {code=1} gives {result:1,data:{"code":1}}.
     */
    public String toJson() {
        StringBuilder js = new StringBuilder();
        js.append("{");
        js.append("result:").append(result);
        if (!TextUtils.isEmpty(message)) {
            js.append(",");
            js.append("message:");
            js.append(quote(message));
        }
        if (!data.isEmpty()) {
            js.append(",");
            js.append("data:{");
            int entryCount = 0;
            int count = data.size();
            for (String key : data.keySet()) {
                entryCount++;
                js.append(quote(key)).append(":");
                // Only Integer and Long values are written bare. A Double, a Boolean or a null
                // goes through String.valueOf and is quoted, so null becomes "null".
                Object value = data.get(key);
                if (value instanceof Integer) {
                    js.append((int) value);
                } else if (value instanceof Long) {
                    js.append((long) value);
                } else if (value instanceof String) {
                    js.append(quote((String) value));
                } else if (value instanceof Collection<?>) {
                    int entryIndex = 0;
                    Collection<?> list = (Collection<?>) value;
                    final int size = list.size();
                    js.append("[");
                    for (Object o : list) {
                        entryIndex += 1;
                        // Inside a collection, maps are rendered by JSONObject, numbers are
                        // written bare, and anything else is quoted as text.
                        if (o instanceof Map<?, ?>) {
                            Map<?, ?> map = (Map<?, ?>) o;
                            String mapJson = new JSONObject(map).toString();
                            js.append(mapJson);
                        } else if (o instanceof Number) {
                            js.append(o);
                        } else {
                            js.append(quote(String.valueOf(o)));
                        }
                        if (entryIndex < size) {
                            js.append(",");
                        }
                    }
                    js.append("]");
                }
                else {
                    js.append(quote(String.valueOf(value)));
                }
                // entryCount counts the keys written so far, so a comma follows every entry except
                // the last.
                if (entryCount < count) {
                    js.append(",");
                }
            }
            js.append("}");
        }
        js.append("}");
        return js.toString();
    }

    /**
     * Line and paragraph separators are escaped on top of the JSON quoting, because they end a
     * string literal in older JavaScript engines.
     */
    private static String quote(String value) {
        return JSONObject.quote(value)
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }
}
