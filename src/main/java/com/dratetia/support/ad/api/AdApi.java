/*
 * Retrofit declaration of the ad service endpoints, with ApiConfig supplying the host settings.
 * getScreenAds posts a form that holds a free-form params map plus three named fields, and returns
 * the raw body as a String. getSupplierMsgs sends the same kind of map and three named values as
 * query parameters and maps the result to JsonAdInfo. getPackages is a bare GET that returns
 * PackagesAdInfo.
 */
package com.dratetia.support.ad.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import app.ad.model.JsonAdInfo;
import app.ad.model.PackagesAdInfo;

import com.dratetia.support.cldata.ApiConfig;

@ApiConfig(
        dynamicHostKey = "advert",
        testUrl = "http://msg-test.ad-service.example/",
        releaseUrl = "https://msg.ad-service.example/",
        signMethod = 3
)
public interface AdApi {

    @FormUrlEncoded
    @POST("adapi/screen")
    Call<String> getScreenAds(
            @Header("User-Agent") String userAgent, @FieldMap Map<String, String> params,
            @Field("zoneIds") String zoneIds,
            @Field("sdkExt") String sdkExt,
            @Field("imageURL") String imageURL);

    @GET("msg/supplier/msgs")
    Call<JsonAdInfo> getSupplierMsgs(
            @Header("User-Agent") String userAgent,
            @QueryMap Map<String, String> params,
            @Query("zoneIds") String zoneIds,
            @Query("preloadedKeys") String preloadedKeys,
            @Query("appKeys") String appKeys
    );


    @GET("adapi/packages")
    Call<PackagesAdInfo> getPackages();
}
