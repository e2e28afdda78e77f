/*
 * Immutable wrapper around one string fixed at construction and returned by getSu.
 */
package com.zalsabex.model;

public final class SignedUrl {
    private final String url;

    public SignedUrl(String str) {
        this.url = str;
    }

    public final String getSu() {
        return this.url;
    }
}
