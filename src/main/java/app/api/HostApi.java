/*
 * Fetches the host list as a raw JsonObject through a Call; the release and pre settings point at
 * the same host.
 */
package app.api;

import com.google.gson.JsonObject;

import com.dratetia.support.cldata.ApiConfig;

import retrofit2.Call;
import retrofit2.http.GET;

@ApiConfig(releaseUrl = "https://mixture.vendor-a.example/",
        testUrl = "https://172.16.0.49/",
        preUrl = "https://mixture.vendor-a.example/"
)
public interface HostApi {

    /**
     * 获取host
     *
     * @return call
     */
    @GET("q/getHost")
    Call<JsonObject> getHost();

}
