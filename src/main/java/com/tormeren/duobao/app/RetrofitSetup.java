/*
 * Enqueues the given Retrofit call asynchronously, with a new LogoutCallback handling the result.
 */
package com.tormeren.duobao.app;

import com.tormeren.duobao.utils.LogoutCallback;

public final class RetrofitSetup {
    public static void setup(retrofit2.Call call) {
        call.enqueue(new LogoutCallback());
    }
}
