package app.api;

import java.util.Map;

import app.auth.AuthInfo;
import app.model.DataResponse;

import com.dratetia.support.cldata.ApiConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * getToken and getOpenUid return an untyped string map, so callers read keys by name; getAuth is
 * the only typed result. app_id is sent on every call, host only on the first two.
 */
@ApiConfig(releaseUrl = "https://openapi.vendor-a.example/",
        testUrl = "http://openapi-test.vendor-a.example/",
        preUrl = "https://openapipre.vendor-a.example/"
)
public interface OpenApi {

    /**
     * 获取token
     *
     * @param appId app_id
     * @param host  host
     *
     * @return call
     */
    @GET("OpenApi/token")
    Call<DataResponse<Map<String, String>>> getToken(
            @Query("app_id") String appId,
            @Query("host") String host
    );

    /**
     * 获取认证信息
     *
     * @param appId app_id
     * @param host  host
     *
     * @return call
     */
    @GET("OpenApi/auth")
    Call<DataResponse<AuthInfo>> getAuth(
            @Query("app_id") String appId,
            @Query("host") String host
    );

    /**
     * 获取openUid
     *
     * @param appId app_id
     *
     * @return call
     */
    @GET("OpenApi/openUid")
    Call<DataResponse<Map<String, String>>> getOpenUid(@Query("app_id") String appId);

}
