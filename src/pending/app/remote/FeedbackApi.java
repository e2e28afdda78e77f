package app.remote;

import cache.CachePolicy;

import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.support.cldata.ApiConfig;

import java.util.concurrent.TimeUnit;

import response.DataResponse;
import response.FeedbackListResponse;
import response.ReadCheckResponse;
import response.SubmitResponse;

import retrofit2.Call;

import sb.c_2;
import sb.e_2;
import sb.f_2;
import sb.o_2;
import sb.t_2;

/**
 * Requests to this service are signed using sign method 1. The release and pre-release
 * environments share one host.
 */
@ApiConfig(signMethod = 1,
        releaseUrl = "https://feedback-service.example/",
        testUrl = "http://feedback-service-test.example/",
        preUrl = "https://feedback-service.example/")
public interface FeedbackApi {
    /**
     * 获取历史反馈列表
     */
    @f_2("feedBack/getList")
    Call<FeedbackListResponse> fetchList(@t_2("currentPage") String page,
                                          @t_2("pageSize") String pageSize);

    /**
     * 检查未读
     */
    @f_2("feedBack/isReadCheck")
    Call<ReadCheckResponse> checkReadStatus();

    /**
     * 提交反馈
     */
    @e_2
    @o_2("feedBack/submit")
    Call<SubmitResponse> submitFeedback(@c_2("carNumber") String carNumber,
                                               @c_2("category") String category,
                                               @c_2("subCategory") String firstResponseText,
                                               @c_2("subCategory3") String secondResponseText,
                                               @c_2("content") String content,
                                               @c_2("contactInfo") String contactInfo,
                                               @c_2("imageUrl") String imageUrl,
                                               @c_2("extraInfo") String extraInfo);

    /**
     * 获取分类
     */
    @f_2("feedBack/getCategories")
    @CachePolicy(value = 2, validityTime = 1, timeUnit = TimeUnit.DAYS)
    Call<DataResponse<FeedbackTypeModel>> fetchCategories();

}
