/*
 * Holds the app id as a boxed Long constant; the abstract class cannot itself be instantiated.
 */
package com.tormeren.duobao.app;

public abstract class AppConstants {

    public static final Long appId = 5207000018L;

}
