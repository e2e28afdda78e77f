package skinapi

import app.model.ApiResponse2
import com.dratetia.support.cldata.ApiConfig
import com.zalsabex.model.RiskSdkFilterModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The risk server's ad filter for this app: which ad SDKs ("1" in tt, gt, ks) must not show reward
 * videos now.
 */
@ApiConfig(releaseUrl = "https://defend.vendor-b.example/", testUrl = "http://defend-test.vendor-b.example/")
interface MisoperationReporter {
    @FormUrlEncoded
    @POST("dassp/filterStatus")
    fun queryFilterStatus(
        @Field("bundle") bundle: String,
        @Field("pkg") pkg: String?
    ): Call<ApiResponse2<RiskSdkFilterModel>>
}
