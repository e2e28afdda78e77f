/*
 * Mutable holder for one HTTP exchange: response body, response headers, status code and URL, all
 * stored as strings.
 */
package app.model;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class HttpResponse {
    public static final int $stable = 8;
    /**
     * Every field stays null until its setter is called, so callers must handle null from each
     * getter.
     */
    private String response;
    private String response_head;
    private String status_code;
    private String url;

    public final String getResponse() {
        return this.response;
    }

    public final String getResponse_head() {
        return this.response_head;
    }

    public final String getStatus_code() {
        return this.status_code;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setResponse(String response) {
        this.response = response;
    }

    public final void setResponse_head(String responseHead) {
        this.response_head = responseHead;
    }

    public final void setStatus_code(String statusCode) {
        this.status_code = statusCode;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
