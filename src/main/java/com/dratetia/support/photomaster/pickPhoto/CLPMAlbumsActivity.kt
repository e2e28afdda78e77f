package com.dratetia.support.photomaster.pickPhoto

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.photomaster.CLPMPickPhotoOptions
import com.dratetia.support.photomaster.R
import com.dratetia.support.photomaster.pickPhoto.adapter.CLPMAlbumsAdapter
import com.dratetia.support.photomaster.ui.CLPMBaseActivity
import album.AlbumInfo

/**
 * The gallery's albums (CLPMAlbumsViewModel), each with its cover, name and count; a tap hands the
 * album's bucket id back to the picker under "bucketId".
 */
class CLPMAlbumsActivity : CLPMBaseActivity() {

    override fun getLayoutId(): Int = R.layout.clpm_activity_albums

    override fun init() {
        setTitle("相册")
        val options = intent.getSerializableExtra("options") as? CLPMPickPhotoOptions
            ?: CLPMPickPhotoOptions(CLPMPickPhotoOptions.Builder())
        val albumsAdapter = CLPMAlbumsAdapter(this, options)
        findViewById<RecyclerView>(R.id.clpm_albums_rv).apply {
            layoutManager = LinearLayoutManager(this@CLPMAlbumsActivity)
            adapter = albumsAdapter
        }
        val viewModel = ViewModelProvider(this).get(CLPMAlbumsViewModel::class.java)
        viewModel.albums.observe(this) {
            albumsAdapter.albums.clear()
            albumsAdapter.albums.addAll(it)
            albumsAdapter.notifyDataSetChanged()
        }
        viewModel.albumsRequest.value = Unit
    }

    fun pick(album: AlbumInfo) {
        setResult(RESULT_OK, Intent().putExtra("bucketId", album.photos[0].albumId))
        finish()
    }
}
