/*
 * Declares passport endpoints to log out, refresh the login cookie and log in with a third-party
 * authorization code. Each returns a Call that the caller executes, and refreshAuthCookie decodes
 * its body into an untyped Object.
 */
package app.api;

import app.model.ApiResponse;

import com.dratetia.support.cldata.ApiConfig;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * signMethod is 1 here, as in WechatApi, while PushApi uses 4.
 */
@ApiConfig(dynamicHostKey = "passport",
        preUrl = "https://passportpre.vendor-a.example/",
        releaseUrl = "https://passport.vendor-a.example/",
        testUrl = "https://passport-test.vendor-a.example/",
        signMethod = 1
)
public interface PassportApi {

    /**
     * 退出登陆
     */
    @POST("api_v2/logout")
    Call<ApiResponse> logout();


    /**
     * 刷新登录cookie
     */
    @GET("api_v2/refresh_auth_cookie")
    Call<Object> refreshAuthCookie();

    /**
     * @param code  授权code
     * @param appId 第三方应用id
     */
    @FormUrlEncoded
    @POST("api_v2/login_with_thirdparty")
    Call<ApiResponse> loginWithThirdparty(
            @Field("code") String code,
            @Field("app_id") String appId);

}
