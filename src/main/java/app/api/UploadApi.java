/*
 * Uploads one image as a multipart part beside an int type part. The quote embedded in the Part
 * name ends the name early and adds a filename, so the part goes out as temp with file name
 * temp.jpg.
 */
package app.api;

import okhttp3.RequestBody;

import app.model.DataResponse;
import app.model.UploadResult;

import com.dratetia.support.cldata.ApiConfig;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@ApiConfig(releaseUrl = "https://upload.vendor-b.example/",
        testUrl = "https://upload.vendor-b.example/",
        preUrl = "https://uploadpre.vendor-b.example",
        dynamicHostKey = "photo_upload"
)
public interface UploadApi {

    //上传图片
    @Multipart
    @POST("upload3.php")
    Call<DataResponse<UploadResult>> uploadImage(
            @Part("type") int type,
            @Part("temp\"; filename=\"temp.jpg") RequestBody image
    );
}
