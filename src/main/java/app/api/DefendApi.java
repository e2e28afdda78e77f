/*
 * Declares the defend host's endpoints as Kotlin suspend functions: each method ends with a
 * Continuation parameter, so Retrofit suspends the caller and resumes it with the decoded body.
 * Every method except getNriApp posts form-encoded fields. reportSpoediv, reportTick2 and
 * reportDeinfo are typed Unit and discard the response body; the others decode a JsonResult.
 */
package app.api;

import com.dratetia.architecture.repo.retrofit.JsonResult;

import app.model.SupervisorConfig;
import app.model.markers.MethodMarker;

import com.dratetia.support.cldata.ApiConfig;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

@ApiConfig(releaseUrl = "https://defend.vendor-b.example/",
        testUrl = "http://defend-test.vendor-b.example/"
)
public interface DefendApi {

    /**
     * reportTick is the only method here marked MethodMarker, and it sends its three id fields as
     * given.
     */
    @FormUrlEncoded
    @POST("common/tick")
    @MethodMarker
    Object reportTick(
            @Field("smdid") String smdid,
            @Field("tddid") String tddid,
            @Field("oiid") String oiid,
            Continuation<? super JsonResult<String>> continuation
    );

    /**
     * The response body decodes into a SupervisorConfig wrapped in JsonResult.
     */
    @POST("dassp/twsc")
    @FormUrlEncoded
    Object fetchSupervisorConfig(
            @Field("bundle") String bundle,
            Continuation<? super JsonResult<SupervisorConfig>> continuation
    );

    /**
     * Posts timestamp as a long together with data_n; getIarInfo, reportTick2 and reportDeinfo
     * send the same two fields.
     */
    @FormUrlEncoded
    @POST("dassp/spoediv")
    Object reportSpoediv(
            @Field("timestamp") long timestamp,
            @Field("data_n") String data_n,
            Continuation<? super Unit> continuation
    );

    /**
     * The only GET here, taking no parameter besides the Continuation.
     */
    @GET("Dassp/nriApp")
    Object getNriApp(Continuation<? super JsonResult<String>> continuation);

    @FormUrlEncoded
    @POST("Dassp/iarInfo")
    Object getIarInfo(
            @Field("timestamp") long timestamp,
            @Field("data_n") String data_n,
            Continuation<? super JsonResult<String>> continuation
    );

    @FormUrlEncoded
    @POST("common/tick2")
    Object reportTick2(
            @Field("timestamp") long timestamp,
            @Field("data_n") String data_n,
            Continuation<? super Unit> continuation
    );

    @FormUrlEncoded
    @POST("dassp/deinfo")
    Object reportDeinfo(
            @Field("timestamp") long timestamp,
            @Field("data_n") String data_n,
            Continuation<? super Unit> continuation
    );

    @FormUrlEncoded
    @POST("common/info")
    Object reportInfo(
            @Field("data") String data,
            Continuation<? super JsonResult<String>> continuation
    );

}
