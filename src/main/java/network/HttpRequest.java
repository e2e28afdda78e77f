package network;

import com.meizu.cloud.pushsdk.b.a.e_2;
import com.meizu.cloud.pushsdk.b.c.l_2;

import java.io.File;
import java.io.IOException;

import http.HttpResult;

/**
 * A request that WidgetUtils.executeRequest runs: mode 0 reads the answer, 1 downloads it into
 * {@link #file}, 2 uploads {@link #file}.
 */
public class HttpRequest {
    public final String url;
    public final int mode;
    public final e_2 responseType;
    public final File file;

    public HttpRequest(String url, int mode, e_2 responseType, File file) {
        this.url = url;
        this.mode = mode;
        this.responseType = responseType;
        this.file = file;
    }

    /** The answer's body as text. */
    public HttpResult parseResponse(l_2 response) throws IOException {
        return new HttpResult(response.a.body().string());
    }
}
