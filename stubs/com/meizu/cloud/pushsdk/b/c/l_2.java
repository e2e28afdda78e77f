// Stand-in for the Meizu (Flyme) push SDK's HTTP answer (no registry serves the SDK): the OkHttp
// response and its status code.
package com.meizu.cloud.pushsdk.b.c;

import okhttp3.Response;

public final class l_2 implements com.meizu.cloud.pushsdk.http.l_2 {
    public final Response a;
    /** The status code. */
    public final int b;

    public l_2(Response response) {
        this.a = response;
        this.b = response.code();
    }
}
