/*
 * Reads and sets the WeChat binding through signed form posts. getWechatBind sends one wxappid
 * field and returns untyped JSON, while bindWeixin sends each entry of the caller's map as its own
 * field.
 */
package app.api;

import com.google.gson.JsonObject;

import java.util.Map;

import app.model.ApiResponse;

import com.dratetia.support.cldata.ApiConfig;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The test host sits on a different domain from the release and pre hosts.
 */
@ApiConfig(dynamicHostKey = "dratetia_https",
        releaseUrl = "https://community.vendor-c.example/",
        testUrl = "http://community-test.vendor-a.example/",
        preUrl = "http://community-pre.vendor-c.example/",
        signMethod = 1
)
public interface WechatApi {

    /**
     * 获取微信绑定信息
     *
     * @param wxappid appId
     *
     * @return call
     */
    @FormUrlEncoded
    @POST("oauth/get_wechat_bind")
    Call<JsonObject> getWechatBind(@Field("wxappid") String wxappid);

    /**
     * 绑定wx
     *
     * @param bindParams bindParams
     */
    @FormUrlEncoded
    @POST("oauth/bind_weixin")
    Call<ApiResponse> bindWeixin(@FieldMap Map<String, String> bindParams);

}
