package app.api;

import app.model.DataResponse;
import app.model.RewardDetailInfo;
import app.model.markers.MethodTag;

import com.dratetia.support.cldata.ApiConfig;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Same hosts as MainApi. The receive calls are mostly GET with query values. The more calls and
 * finishSignTask are form POSTs that carry data_n and are marked MethodTag. Several Java
 * names differ from what is sent. In receiveFloatIconWithMore, finishSignTaskWithParams,
 * finishSignTask, moreUser and moreSign, isAiBuDuoStr goes out as more_status and usingPrivilege
 * as more. Only the field and query keys reach the server. is_aibuduo is a String in
 * receiveBonusBox, receiveFloatIconWithMore and finishSignTaskWithParams but an int in
 * receiveOpenApp. sign/finishTask is declared twice: as GET with is_aibuduo, and as POST with
 * data_n instead. FloatIcon/receive and FloatIcon/receive_new are separate paths with different
 * fields. Video/receive here returns RewardDetailInfo, while MainApi's video/receive returns
 * GainRewardModel. The path case differs, so keep each as written.
 */
@ApiConfig(preUrl = "https://apipre.vendor-b.example/",
        releaseUrl = "https://api.vendor-b.example/",
        testUrl = "http://api-test.vendor-b.example/"
)
public interface BonusApi {

    /**
     * 宝箱
     *
     * @param id 任务ID
     */
    @GET("BonusBox/receive")
    Call<DataResponse<RewardDetailInfo>> receiveBonusBox(
            @Query("id") String id,
            @Query("is_aibuduo") String isAiBuDuo
    );

    /**
     * 宝箱双倍特权
     *
     * @param id          id
     * @param more_status more_status
     * @param data_n      data_n
     *
     * @return Call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("BonusBox/more")
    Call<DataResponse<RewardDetailInfo>> moreBonusBox(
            @Field("id") String id,
            @Field("more_status") String more_status,
            @Field("data_n") String data_n
    );

    /**
     * @param index  位置
     * @param more   more
     * @param data_n data_n
     *
     * @return call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("FloatIcon/receive_new")
    Call<DataResponse<RewardDetailInfo>> receiveFloatIcon(
            @Field("index") String index,
            @Field("more") String more,
            @Field("data_n") String data_n
    );

    /**
     * 红包
     */
    @GET("Bonus/receive")
    Call<DataResponse<RewardDetailInfo>> receiveBonus();

    /**
     * 红包双倍特权
     *
     * @param more_status more_status
     * @param data_n      data_n
     *
     * @return Call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("Bonus/more")
    Call<DataResponse<RewardDetailInfo>> moreBonus(
            @Field("more_status") String more_status,
            @Field("data_n") String data_n
    );

    /**
     * @param index          位置
     * @param isAiBuDuoStr   more_status
     * @param usingPrivilege more
     * @param data_n         data_n
     * @param isAiBuDuo      is_aibuduo
     *
     * @return call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("FloatIcon/receive")
    Call<DataResponse<RewardDetailInfo>> receiveFloatIconWithMore(
            @Field("index") String index,
            @Field("more_status") String isAiBuDuoStr,
            @Field("more") String usingPrivilege,
            @Field("data_n") String data_n,
            @Field("is_aibuduo") String isAiBuDuo
    );

    /**
     * @param isAiBuDuoStr more_status
     * @param data_n       data_n
     *
     * @return call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("User/more")
    Call<DataResponse<RewardDetailInfo>> moreUser(
            @Field("more_status") String isAiBuDuoStr,
            @Field("data_n") String data_n
    );

    /**
     * @param id          id
     * @param more_status more_status
     * @param data_n      data_n
     *
     * @return Call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("OpenApp/more")
    Call<DataResponse<RewardDetailInfo>> moreOpenApp(
            @Field("id") String id,
            @Field("more_status") String more_status,
            @Field("data_n") String data_n
    );

    /**
     * @param id id
     *
     * @return call
     */
    @GET("OpenApp/receive")
    Call<DataResponse<RewardDetailInfo>> receiveOpenApp(
            @Query("id") String id,
            @Query("is_aibuduo") int is_aibuduo
    );

    /**
     * 激励视频双倍特权
     *
     * @param id          id
     * @param more_status more_status
     * @param data_n      data_n
     *
     * @return call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("Video/more")
    Call<DataResponse<RewardDetailInfo>> moreVideo(
            @Field("id") String id,
            @Field("more_status") String more_status,
            @Field("data_n") String data_n
    );

    /**
     * 激励视频
     *
     * @param id 任务Id
     */
    @GET("Video/receive")
    Call<DataResponse<RewardDetailInfo>> receiveVideoBonus(
            @Query("id") String id
    );

    /**
     * 完成签到任务
     *
     * @param taskId         任务id
     * @param isAiBuDuoStr   more_status
     * @param usingPrivilege more
     * @param isAiBuDuo      is_aibuduo
     *
     * @return call
     */
    @GET("sign/finishTask")
    Call<DataResponse<RewardDetailInfo>> finishSignTaskWithParams(
            @Query("taskId") String taskId,
            @Query("more_status") String isAiBuDuoStr,
            @Query("more") String usingPrivilege,
            @Query("is_aibuduo") String isAiBuDuo
    );

    /**
     * 完成签到任务
     *
     * @param taskId         任务id
     * @param isAiBuDuoStr   more_status
     * @param usingPrivilege more
     * @param data_n         data_n
     *
     * @return call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("sign/finishTask")
    Call<DataResponse<RewardDetailInfo>> finishSignTask(
            @Field("taskId") String taskId,
            @Field("more_status") String isAiBuDuoStr,
            @Field("more") String usingPrivilege,
            @Field("data_n") String data_n
    );

    /**
     * 签到双倍特权
     *
     * @param isAiBuDuoStr more_status
     * @param data_n       data_n
     *
     * @return call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("Sign/more")
    Call<DataResponse<RewardDetailInfo>> moreSign(
            @Field("more_status") String isAiBuDuoStr,
            @Field("data_n") String data_n
    );

}
