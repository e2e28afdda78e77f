/*
 * Retrofit interface for the feedback service, covering paged history, an unread check, a
 * form-encoded submission and the category list. ApiConfig supplies per-environment base URLs and
 * a sign method value.
 */
package app.remote;

import cache.CachePolicy;

import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.support.cldata.ApiConfig;

import java.util.concurrent.TimeUnit;

import api.ListResponse;
import api.UnreadResponse;
import app.model.ApiResponse;
import com.dratetia.module.feedback.model.FeedbackRecordModel;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Query and form values are sent under their annotation keys, not the Java names. The page and
 * size go as strings, as in currentPage=1&pageSize=20. The Java names firstResponseText and
 * secondResponseText are sent as subCategory and subCategory3. The category call carries a
 * CachePolicy with a validity of one day.
 */
@ApiConfig(signMethod = 1,
        releaseUrl = "https://feedback-service.example/",
        testUrl = "http://feedback-service-test.example/",
        preUrl = "https://feedback-service.example/")
public interface FeedbackApi {
    /**
     * 获取历史反馈列表
     */
    @GET("feedBack/getList")
    Call<ListResponse<FeedbackRecordModel>> fetchList(@Query("currentPage") String page,
                                          @Query("pageSize") String pageSize);

    /**
     * 检查未读
     */
    @GET("feedBack/isReadCheck")
    Call<UnreadResponse> checkReadStatus();

    /**
     * 提交反馈
     */
    @FormUrlEncoded
    @POST("feedBack/submit")
    Call<ApiResponse> submitFeedback(@Field("carNumber") String carNumber,
                                               @Field("category") String category,
                                               @Field("subCategory") String firstResponseText,
                                               @Field("subCategory3") String secondResponseText,
                                               @Field("content") String content,
                                               @Field("contactInfo") String contactInfo,
                                               @Field("imageUrl") String imageUrl,
                                               @Field("extraInfo") String extraInfo);

    /**
     * 获取分类
     */
    @GET("feedBack/getCategories")
    @CachePolicy(value = 2, validityTime = 1, timeUnit = TimeUnit.DAYS)
    Call<ListResponse<FeedbackTypeModel>> fetchCategories();

}
