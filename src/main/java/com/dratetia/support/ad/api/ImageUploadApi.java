/*
 * Retrofit declaration that uploads one image as a multipart form with an integer type part.
 */
package com.dratetia.support.ad.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import app.ad.model.AdUploadResponse;

import com.dratetia.support.cldata.ApiConfig;

@ApiConfig(
        dynamicHostKey = "photo_upload",
        testUrl = "https://upload.image-service.example/",
        releaseUrl = "https://upload.image-service.example/",
        preUrl = "https://uploadpre.image-service.example"
)
public interface ImageUploadApi {
    @Multipart
    @POST("upload3.php")
    Call<AdUploadResponse> uploadImage(
            @Part("type") int t,
            @Part("temp\"; filename=\"temp.jpg") RequestBody requestBody
    );
}
