package app.api;

import com.dratetia.support.cldata.ApiConfig;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@ApiConfig(releaseUrl = "https://apipush.vendor-a.example/",
        testUrl = "http://apipush-test.vendor-a.example/",
        dynamicHostKey = "msg_push",
        signMethod = 4
)
public interface PushApi {

    /**
     * The device token travels as a form field in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("user/unbind")
    Call<String> unbindDevice(@Field("device_token") String deviceToken);

    /**
     * Binds this device's push token to the signed-in user; an empty token clears the binding.
     */
    @FormUrlEncoded
    @POST("user/bind")
    Call<String> bindAlias(@Field("device_token") String deviceToken);
}
