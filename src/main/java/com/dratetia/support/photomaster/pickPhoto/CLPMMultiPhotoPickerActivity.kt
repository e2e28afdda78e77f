package com.dratetia.support.photomaster.pickPhoto

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.photomaster.CLPMPickPhotoOptions
import com.dratetia.support.photomaster.R
import com.dratetia.support.photomaster.pickPhoto.adapter.CLPMMultiPhotoPickerAdapter
import com.dratetia.support.photomaster.pickPhoto.adapter.CLPMSelectedPhotoAdapter
import com.dratetia.support.photomaster.pickPhoto.model.CLPMAlbumPhotoModel
import com.dratetia.support.photomaster.ui.CLPMBaseActivity
import com.tormeren.duobao.widget.servicedialog.DialogClickHandler
import album.AlbumInfo

/**
 * Picks photos from the device's gallery: a grid of every image (or of one album chosen on the
 * album screen, CLPMAlbumsViewModel), the picked ones in a strip below, and a confirm button that
 * returns their paths under "photoData" (DialogClickHandler). The limits come as the
 * CLPMPickPhotoOptions extra "options".
 */
class CLPMMultiPhotoPickerActivity : CLPMBaseActivity() {

    /** The number of photos picked so far, checked against the options on confirm. */
    inner class Selection {
        val count: Int
            get() = selectedPhotos.size
    }

    lateinit var options: CLPMPickPhotoOptions
    val selectedPhotos = ArrayList<CLPMAlbumPhotoModel>()
    val selection = Selection()
    lateinit var selectedPhotoAdapter: CLPMSelectedPhotoAdapter
    lateinit var selectedRecyclerView: RecyclerView
    lateinit var selectedCountView: TextView
    private lateinit var photoAdapter: CLPMMultiPhotoPickerAdapter
    private lateinit var photoGrid: RecyclerView
    private lateinit var viewModel: CLPMAlbumsViewModel

    override fun getLayoutId(): Int = R.layout.clpm_activity_multi_photo_picker

    override fun init() {
        options = intent.getSerializableExtra("options") as? CLPMPickPhotoOptions
            ?: CLPMPickPhotoOptions(CLPMPickPhotoOptions.Builder().apply { maxCount = 1 })
        photoGrid = findViewById(R.id.clpm_photos_rv)
        photoGrid.layoutManager = GridLayoutManager(this, 4)
        selectedPhotoAdapter = CLPMSelectedPhotoAdapter(this, options)
        selectedRecyclerView = findViewById(R.id.clpm_selected_rv)
        selectedRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        selectedRecyclerView.adapter = selectedPhotoAdapter
        selectedCountView = findViewById(R.id.clpm_selected_count_tv)
        findViewById<TextView>(R.id.clpm_confirm_tv).setOnClickListener(DialogClickHandler(this))
        findViewById<TextView>(R.id.clpm_albums_tv).setOnClickListener {
            startActivityForResult(Intent(this, CLPMAlbumsActivity::class.java).putExtra("options", options), REQUEST_ALBUM)
        }
        // All photos first; an album chosen on the album screen replaces them.
        viewModel = ViewModelProvider(this).get(CLPMAlbumsViewModel::class.java)
        viewModel.photos.observe(this) { show(it) }
        viewModel.recentRequest.value = Unit
    }

    /** A tap on a picked photo in the strip unpicks it, as a second tap on its cell in the grid does. */
    fun unpick(photo: CLPMAlbumPhotoModel) {
        val index = photoAdapter.photos.indexOf(photo)
        val cell = photoGrid.findViewHolderForAdapterPosition(index)
        if (cell != null) {
            (cell as? CLPMMultiPhotoPickerAdapter.PhotoViewHolder)?.image?.performClick()
            return
        }
        // The cell is off screen: bring it into the grid, then tap it once it is laid out.
        photoGrid.scrollToPosition(index)
        photoGrid.post {
            val shown = photoGrid.findViewHolderForAdapterPosition(index)
            (shown as? CLPMMultiPhotoPickerAdapter.PhotoViewHolder)?.image?.performClick()
        }
    }

    /** Shows an album's photos in a new grid; what was picked before is unpicked. */
    private fun show(album: AlbumInfo) {
        setTitle(album.name)
        selectedPhotos.clear()
        selectedPhotoAdapter.photos.clear()
        selectedPhotoAdapter.notifyDataSetChanged()
        selectedCountView.text = "0"
        photoAdapter = CLPMMultiPhotoPickerAdapter(this, options)
        photoAdapter.photos.addAll(album.photos)
        photoGrid.adapter = photoAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val bucketId = data?.getStringExtra("bucketId")
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && bucketId != null) {
            viewModel.bucketIdRequest.value = bucketId
        }
    }

    companion object {
        const val REQUEST_ALBUM = 4104
    }
}
