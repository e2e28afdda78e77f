package app.remote;

import com.dratetia.support.cldata.ApiConfig;

import okhttp3.RequestBody;

import response.UploadResponse;

import retrofit2.Call;

import sb.l_2;
import sb.o_2;
import sb.q_2;

@ApiConfig(dynamicHostKey = "photo_upload",
        releaseUrl = "https://media-files.example/",
        testUrl = "http://media-files.example/",
        preUrl = "https://media-files.example/")
public interface PhotoUploadApi {
    @l_2
    @o_2("upload3.php")
    Call<UploadResponse> uploadImage(@q_2("type") int type,
                                            @q_2("temp\"; filename=\"temp.jpg") RequestBody image);
}
