/*
 * Retrofit interface for a multipart image upload, with base URLs per environment and a dynamic
 * host key.
 */
package app.remote;

import com.dratetia.support.cldata.ApiConfig;

import okhttp3.RequestBody;

import api.UploadResponse;

import retrofit2.Call;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@ApiConfig(dynamicHostKey = "photo_upload",
        releaseUrl = "https://media-files.example/",
        testUrl = "http://media-files.example/",
        preUrl = "https://media-files.example/")
public interface PhotoUploadApi {
    /**
     * The part name embeds a filename clause, so the image part is sent with name "temp" and
     * filename "temp.jpg" in its form-data header.
     */
    @Multipart
    @POST("upload3.php")
    Call<UploadResponse> uploadImage(@Part("type") int type,
                                            @Part("temp\"; filename=\"temp.jpg") RequestBody image);
}
