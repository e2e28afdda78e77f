/*
 * Holds a response with an integer result and a map of data, and writes it by hand as a JSON-like
 * string. toJson writes the result and then, if data is non-empty, each entry in the map's
 * iteration order, choosing the output form by the value's type.
 */
package app.response;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonResponse {
    public int result;
    public String errorMessage;
    public Map<String, Object> data = new HashMap();

    /**
     * Builds an error response: the result is set to 1 and the message is kept in errorMessage.
     */
    public static JsonResponse withMessage(String message) {
        JsonResponse response = new JsonResponse();
        response.errorMessage = message;
        response.result = 1;
        return response;
    }

    /**
     * Keys are written bare and strings are quoted as they are. For example, result 0 with data
     * {n=5} gives {result:0,data:{n:5}}, and empty data gives {result:0}.
     */
    public String toJson() {
        StringBuilder jsonString = new StringBuilder("{");
        jsonString.append("result:").append(this.result);
        // No message is ever attached here, so this branch never runs.
        if (!TextUtils.isEmpty(null)) {
            jsonString.append(",").append("message:").append("\"").append((String) null).append("\"");
        }
        if (!this.data.isEmpty()) {
            jsonString.append(",").append("data:{");
            int i = 0;
            int len = this.data.size();
            Iterator it = this.data.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                int i2 = i + 1;
                jsonString.append(key).append(":");
                Object value = this.data.get(key);
                if (value instanceof Integer) {
                    jsonString.append(((Integer) value).intValue());
                } else if (value instanceof Long) {
                    jsonString.append(((Long) value).longValue());
                } else if (value instanceof String) {
                    jsonString.append("\"").append((String) value).append("\"");
                } else if (value instanceof Collection) {
                    Collection list = (Collection) value;
                    int size = list.size();
                    jsonString.append("[");
                    int j = 0;
                    Iterator listIt = list.iterator();
                    while (listIt.hasNext()) {
                        j++;
                        Object subValue = listIt.next();
                        if (subValue instanceof Map) {
                            jsonString.append(new JSONObject((Map) subValue).toString());
                        }
                        if (j < size) {
                            jsonString.append(",");
                        }
                    }
                    jsonString.append("]");
                } else {
                    // Any other value, including null, is written quoted through its string form,
                    // so null becomes "null".
                    jsonString.append("\"").append(value).append("\"");
                }
                // i2 counts entries written so far, so a comma follows each entry but the last;
                // with three entries, commas come after the first and second.
                if (i2 < len) {
                    jsonString.append(",");
                }
                i = i2;
            }
            jsonString.append("}");
        }
        return jsonString.append("}").toString();
    }

    public void setResult(int result) {
        this.result = result;
    }
}
