// Stand-in for the Sina Weibo SDK's exception type (the SDK is not served by a registry).
package com.sina.auth;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
