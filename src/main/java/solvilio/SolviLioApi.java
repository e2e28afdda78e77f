/*
 * Retrofit interface for GET calls that report a task's progress by id and fetch a video error
 * click model and a download config. The ApiConfig annotation lists release and test hosts.
 */
package solvilio;

import com.dratetia.support.ad.business.model.AdDownloadConfigModel;
import com.dratetia.support.ad.business.model.VideoErrorClickModel;
import com.dratetia.support.cldata.ApiConfig;

import admodel.TaskResultModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

@ApiConfig(releaseUrl = "http://newcar.example/", testUrl = "http://newcar-test.example/")
public interface SolviLioApi {
    /**
     * Both task reports send the same task_id query parameter and return a TaskResultModel; only
     * the path differs.
     */
    @GET("SolviLio/userFinishingTask")
    Call<TaskResultModel> reportTaskFinishing(@Query("task_id") String taskId);

    @GET("SolviLio/userFinishedTask")
    Call<TaskResultModel> reportTaskFinished(@Query("task_id") String taskId);

    /**
     * The two config calls take no parameters and differ only in path and result model.
     */
    @GET("SolviLio/videoClick")
    Call<VideoErrorClickModel> getVideoErrorClick();

    @GET("SolviLio/downloadCfg")
    Call<AdDownloadConfigModel> getDownloadConfig();
}
