// Stand-in for the Tongdun device-fingerprint SDK's agent (no registry serves it). The app reads
// CURRENT_ENV and calls onEvent(Context) by reflection; onEvent gives this session's black box
// (here the app's persistent device id).
package cn.tongdun.android.shell;

import android.content.Context;

import com.tormeren.duobao.utils.risk.TongdunManager;

public final class FMAgent {
    public static String CURRENT_ENV = "product";

    private FMAgent() {
    }

    public static String onEvent(Context context) {
        return TongdunManager.getDeviceId();
    }
}
