package app.photo;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.gewi.zcdzt.R;

import album.AlbumInfo;

/**
 * Loads all photos of the device, newest first, off the main thread as one album.
 */
public class AllPhotosLoader implements Runnable {
    public final PhotoRepository repository;
    public final Context context;
    public final MutableLiveData<AlbumInfo> result;

    public AllPhotosLoader(PhotoRepository repository, Context context, MutableLiveData<AlbumInfo> result) {
        this.repository = repository;
        this.context = context;
        this.result = result;
    }

    @Override
    public void run() {
        result.postValue(new AlbumInfo(context.getString(R.string.clpm_all_photos),
                repository.queryPhotos(context, null)));
    }
}
