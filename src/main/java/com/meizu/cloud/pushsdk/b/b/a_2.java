/*
 * Exception that can carry an l_2 error-info object, an int code that stays 0 until a(int) sets
 * it, a detail string and a tag string. The a and b overloads set values, and a(), b() and c()
 * read them back.
 */
package com.meizu.cloud.pushsdk.b.b;

import com.meizu.cloud.pushsdk.http.l_2;

public class a_2 extends Exception {
    private String a;
    private String c;
    private int b = 0;
    private l_2 d;

    public a_2() {
    }

    public a_2(l_2 errorInfo) {
        this.d = errorInfo;
    }

    public a_2(Throwable cause) {
        super(cause);
    }

    public l_2 a() {
        return this.d;
    }

    public void a(int code) {
        this.b = code;
    }

    public void a(String detail) {
        this.c = detail;
    }

    public int b() {
        return this.b;
    }

    public void b(String tag) {
        this.a = tag;
    }

    public String c() {
        return this.a;
    }
}
