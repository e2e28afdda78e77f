package app.photo;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.support.photomaster.pickPhoto.model.CLPMAlbumPhotoModel;

import java.util.List;

import album.AlbumInfo;

/**
 * Loads the photos of one album off the main thread and posts them to result.
 */
public class BucketPhotosLoader implements Runnable {
    public final PhotoRepository repository;
    public final Context context;
    public final String bucketId;
    public final MutableLiveData<AlbumInfo> result;

    public BucketPhotosLoader(PhotoRepository repository, Context context, String bucketId,
                              MutableLiveData<AlbumInfo> result) {
        this.repository = repository;
        this.context = context;
        this.bucketId = bucketId;
        this.result = result;
    }

    @Override
    public void run() {
        List<CLPMAlbumPhotoModel> photos = repository.queryPhotos(context, bucketId);
        String name = photos.isEmpty() ? "" : photos.get(0).getAlbumName();
        result.postValue(new AlbumInfo(name, photos));
    }
}
