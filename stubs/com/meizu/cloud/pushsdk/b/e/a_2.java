// Stand-in for the Meizu (Flyme) push SDK's HTTP client (no registry serves the SDK): runs the
// request with OkHttp; a failed connection comes back as the SDK's request error.
package com.meizu.cloud.pushsdk.b.e;

import com.meizu.cloud.pushsdk.b.c.l_2;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import network.HttpRequest;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class a_2 {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private a_2() {
    }

    /** Sends a GET to the request's URL. */
    public static l_2 a(HttpRequest request) throws com.meizu.cloud.pushsdk.b.b.a_2 {
        return run(new Request.Builder().url(request.url).build());
    }

    /** Downloads the request's URL into its file. */
    public static l_2 c(HttpRequest request) throws com.meizu.cloud.pushsdk.b.b.a_2 {
        l_2 response = a(request);
        if (response.b < 400) {
            try (ResponseBody body = response.a.body()) {
                Files.copy(body.byteStream(), request.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new com.meizu.cloud.pushsdk.b.b.a_2(e);
            }
        }
        return response;
    }

    /** Uploads the request's file to its URL as the multipart part "file". */
    public static l_2 d(HttpRequest request) throws com.meizu.cloud.pushsdk.b.b.a_2 {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", request.file.getName(), RequestBody.create(null, request.file))
                .build();
        return run(new Request.Builder().url(request.url).post(body).build());
    }

    private static l_2 run(Request request) throws com.meizu.cloud.pushsdk.b.b.a_2 {
        try {
            return new l_2(CLIENT.newCall(request).execute());
        } catch (IOException e) {
            throw new com.meizu.cloud.pushsdk.b.b.a_2(e);
        }
    }
}
