/*
 * Four logging levels, declared in the order NONE, BASIC, HEADERS, BODY.
 */
package com.tormeren.duobao.api.interceptor;

public enum HttpLoggingInterceptor$Level {

    NONE,
    BASIC,
    HEADERS,
    BODY
}
