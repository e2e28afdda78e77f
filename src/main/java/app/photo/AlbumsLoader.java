package app.photo;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import album.AlbumInfo;

/**
 * Loads the album list off the main thread and posts it to result.
 */
public class AlbumsLoader implements Runnable {
    public final PhotoRepository repository;
    public final Context context;
    public final MutableLiveData<List<AlbumInfo>> result;

    public AlbumsLoader(PhotoRepository repository, Context context, MutableLiveData<List<AlbumInfo>> result) {
        this.repository = repository;
        this.context = context;
        this.result = result;
    }

    @Override
    public void run() {
        result.postValue(repository.queryAlbums(context));
    }
}
