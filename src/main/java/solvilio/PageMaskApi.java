/*
 * Retrofit interface with one call that posts a timestamp and returns a PageMaskModel. The
 * ApiConfig annotation carries separate pre, release and test host URLs.
 */
package solvilio;

import com.dratetia.support.ad.business.model.PageMaskModel;
import com.dratetia.support.cldata.ApiConfig;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import retrofit2.Call;

@ApiConfig(preUrl = "https://defend-pre.example/", releaseUrl = "https://defend.example/", testUrl = "http://defend-test.example/")
public interface PageMaskApi {
    /**
     * Sends the timestamp as a form-encoded field, not a query parameter, because of
     * FormUrlEncoded with POST.
     */
    @FormUrlEncoded
    @POST("common/pageMask")
    Call<PageMaskModel> getPageMask(@Field("timestamp") String timestamp);
}
