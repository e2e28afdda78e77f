package http;

import com.meizu.cloud.pushsdk.b.b.a_2;
import com.meizu.cloud.pushsdk.b.c.l_2;

/**
 * The outcome of WidgetUtils.executeRequest: a result or an error, and the raw answer.
 */
public class HttpResult {
    public final Object result;
    public final a_2 error;
    public l_2 response;

    public HttpResult(Object result) {
        this.result = result;
        this.error = null;
    }

    public HttpResult(a_2 error) {
        this.result = null;
        this.error = error;
    }
}
