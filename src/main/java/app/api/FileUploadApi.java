/*
 * Declares one multipart upload endpoint as a Kotlin suspend function that decodes the reply into
 * a JsonResult of untyped JSON.
 */
package app.api;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import com.dratetia.support.cldata.ApiConfig;
import com.dratetia.support.cldata.RequestTimeout;

import kotlin.coroutines.Continuation;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The interface also carries the file_upload dynamic host key beside its three fixed hosts. The
 * file part's Part annotation has no name, so that part must carry its own name and headers.
 */
@ApiConfig(dynamicHostKey = "file_upload",
        releaseUrl = "https://file.vendor-a.example/",
        testUrl = "https://upload-test.vendor-a.example/",
        preUrl = "https://filepre.vendor-a.example/"
)
public interface FileUploadApi {

    /**
     * @param authType auth_type
     * @param ftype    ftype
     * @param file     文件
     */
    @Multipart
    @POST("upload")
    @RequestTimeout(readTimeout = 60_000, writeTimeout = 30_000)
    Object uploadFile(
            @Part("auth_type") int authType,
            @Part("ftype") int ftype,
            @Part MultipartBody.Part file,
            Continuation<? super JsonResult<JsonObject>> continuation
    );

}
