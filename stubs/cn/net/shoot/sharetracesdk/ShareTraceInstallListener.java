// Stand-in for the ShareTrace install-attribution SDK: the answer to an install-trace lookup.
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {

    /** paramsData: the parameters the install link carried (the inviter). */
    void onInstall(String paramsData);

    void onError(int code, String message);
}
