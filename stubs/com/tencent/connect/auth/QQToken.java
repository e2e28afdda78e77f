// Stand-in for the QQ open SDK's token holder (the QQ SDK is served by no registry): the app id only.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
