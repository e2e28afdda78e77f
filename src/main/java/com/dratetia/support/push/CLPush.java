package com.dratetia.support.push;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.utils.ManufacturerUtils;
import com.huawei.hms.push.HmsMessageService;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.api.PushApi;
import cn.jpush.android.api.JPushInterface;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.ServiceLocator;

/**
 * Starts the push channel of this device's maker (Xiaomi, Huawei/Honor, Meizu; JPush elsewhere).
 * The receivers in push.implementation get the token and hand it to {@link #bindToken}, which
 * sends it to the push server.
 */
public class CLPush {

    static final String MI_APP_ID = "YOUR_MI_APP_ID";
    static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
    static final String MZ_APP_ID = "YOUR_MZ_APP_ID";
    static final String MZ_APP_KEY = "YOUR_MZ_APP_KEY";

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (ManufacturerUtils.isManufacturer("Xiaomi")) {
            MiPushClient.registerPush(app, MI_APP_ID, MI_APP_KEY);
        } else if (ManufacturerUtils.isManufacturer("HUAWEI") || ManufacturerUtils.isManufacturer("HONOR")) {
            HmsMessageService.requestToken(app);
        } else if (ManufacturerUtils.isManufacturer("Meizu")) {
            PushManager.register(app, MZ_APP_ID, MZ_APP_KEY);
        } else {
            JPushInterface.init(app);
        }
    }

    /** Binds this device's push token to the signed-in user on the push server. */
    public static void bindToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ServiceLocator.get(PushApi.class).bindAlias(token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
