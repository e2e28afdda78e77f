package com.dratetia.support.clupdate;

import com.dratetia.support.cldata.ApiConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The update service: the newest release of a package, compared with the installed version.
 */
@ApiConfig(releaseUrl = "https://update.example/",
        testUrl = "https://update.example/",
        preUrl = "https://update.example/"
)
public interface UpdateApi {

    @GET("app/update")
    Call<UpdateResponse> getVersionUpdateInfo(@Query("packageName") String packageName, @Query("versionCode") int versionCode);
}
