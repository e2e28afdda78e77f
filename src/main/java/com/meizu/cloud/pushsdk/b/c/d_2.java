/*
 * Response type under m_2 that keeps the given ResponseDelegate in a public final field.
 */
package com.meizu.cloud.pushsdk.b.c;

import network.ResponseDelegate;

import java.net.HttpURLConnection;

public final class d_2 extends m_2 {

    public final ResponseDelegate a;

    public d_2(HttpURLConnection connection, ResponseDelegate delegate) {
        super();
        this.a = delegate;
    }
}
