/*
 * Loads album lists and photo sets off the main thread on demand. Setting a value on
 * albumsRequest, bucketIdRequest or recentRequest starts a loader on AsyncTask's thread pool and
 * hands it a fresh LiveData, which becomes the output. Album lists come out of albums, and results
 * for both bucket and recent photos go to photos.
 */
package com.dratetia.support.photomaster.pickPhoto

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.photo.AllPhotosLoader
import album.AlbumInfo
import app.photo.AlbumsLoader
import app.photo.BucketPhotosLoader
import app.photo.PhotoRepository

class CLPMAlbumsViewModel(application: Application) : AndroidViewModel(application) {

    val repository = PhotoRepository()

    val albumsRequest = MutableLiveData<Unit>()
    /**
     * For each request, switchMap moves to a new result LiveData, so results from an earlier
     * request stop being forwarded. Nothing loads until albums is observed.
     */
    val albums: LiveData<List<AlbumInfo>> = albumsRequest.switchMap {
        val result = MutableLiveData<List<AlbumInfo>>()
        val loader = AlbumsLoader(repository, application, result)
        AsyncTask.THREAD_POOL_EXECUTOR.execute(loader)
        return@switchMap result
    }

    val bucketIdRequest = MutableLiveData<String>()
    val recentRequest = MutableLiveData<Unit>()
    /**
     * Holds whichever of the two request streams delivered last. Being a MediatorLiveData, it only
     * listens to its sources while it is observed.
     */
    val photos = MediatorLiveData<AlbumInfo>()

    init {
        photos.addSource(bucketIdRequest.switchMap {
            val result = MutableLiveData<AlbumInfo>()
            val loader = BucketPhotosLoader(repository, application, it, result)
            AsyncTask.THREAD_POOL_EXECUTOR.execute(loader)
            result
        }, {
            photos.value = it
        })
        photos.addSource(recentRequest.switchMap {
            val result = MutableLiveData<AlbumInfo>()
            val loader = AllPhotosLoader(repository, application, result)
            AsyncTask.THREAD_POOL_EXECUTOR.execute(loader)
            result
        }, {
            photos.value = it
        })
    }

}
