package api

import app.model.ApiResponse
import app.model.DataResponse
import com.dratetia.support.cldata.ApiConfig
import com.zalsabex.model.RiskSdkFilterModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The risk server: misoperation (accidental click) reports, the reward-video cache log, the
 * material of a shown video ad, and the ad filter for this app.
 */
@ApiConfig(releaseUrl = "https://defend.vendor-b.example/", testUrl = "http://defend-test.vendor-b.example/")
interface MisoperationReporter {

    /** A click the user did not mean, from the misoperation guard. */
    @FormUrlEncoded
    @POST("dassp/misoperation")
    fun report(
        @Field("bundle") bundle: String,
        @Field("city") city: String?,
        @Field("data") data: String?
    ): Call<ApiResponse>

    /** Which reward-video caches were ready and which were loaded (loadType 0 normal, 1 loop). */
    @FormUrlEncoded
    @POST("dassp/cacheLog")
    fun report(
        @Field("load_type") loadType: String,
        @Field("ad_id") adId: String?,
        @Field("show_cache") showCache: String,
        @Field("cache") cache: String,
        @Field("adapter") adapter: String?,
        @Field("bundle") bundle: String
    ): Call<ApiResponse>

    /** The material (app name, package, download url, ...) of a shown video ad. */
    @FormUrlEncoded
    @POST("dassp/material")
    fun report(
        @Field("channel") channel: String?,
        @Field("source_type") sourceType: String?,
        @Field("ad_id") adId: String,
        @Field("token") token: String,
        @Field("manual_action") action: String,
        @Field("bundle") bundle: String,
        @Field("ad_type") adType: Int,
        @Field("desc") desc: String,
        @Field("tech") tech: String,
        @Field("download_page") downloadPage: String,
        @Field("download_url") downloadUrl: String,
        @Field("icon") icon: String,
        @Field("name") name: String,
        @Field("package") packageName: String,
        @Field("version") version: String,
        @Field("company") company: String,
        @Field("body") body: String
    ): Call<ApiResponse>

    /** Which ad SDKs ("1" in tt, gt, ks) must not show reward videos now. */
    @FormUrlEncoded
    @POST("dassp/filterStatus")
    fun queryFilterStatus(
        @Field("bundle") bundle: String,
        @Field("pkg") pkg: String?
    ): Call<DataResponse<RiskSdkFilterModel>>
}
