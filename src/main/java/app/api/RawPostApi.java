/*
 * Posts a request body built by the caller to a URL given on each call; the Url parameter takes
 * the place of the placeholder base URL.
 */
package app.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.dratetia.support.cldata.ApiConfig;

@ApiConfig(releaseUrl = "http://dynamic")
public interface RawPostApi {

    @Headers({
            "needSystemParam: 1",
    })
    @POST
    Call<String> postRawBody(@Url String url, @Body RequestBody requestBody);
}
