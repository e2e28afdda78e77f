package com.dratetia.support.photomaster.pickPhoto

import android.content.ContentUris
import android.provider.MediaStore
import android.widget.TextView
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

/**
 * Picks photos from the device's gallery: a grid of every image, the picked ones in a strip below,
 * and a confirm button that returns their paths under "photoData" (DialogClickHandler). The limits
 * come as the CLPMPickPhotoOptions extra "options".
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

    override fun getLayoutId(): Int = R.layout.clpm_activity_multi_photo_picker

    override fun init() {
        options = intent.getSerializableExtra("options") as? CLPMPickPhotoOptions
            ?: CLPMPickPhotoOptions(CLPMPickPhotoOptions.Builder().apply { maxCount = 1 })
        setTitle("选择图片")
        photoAdapter = CLPMMultiPhotoPickerAdapter(this, options)
        photoGrid = findViewById<RecyclerView>(R.id.clpm_photos_rv).apply {
            layoutManager = GridLayoutManager(this@CLPMMultiPhotoPickerActivity, 4)
            adapter = photoAdapter
        }
        selectedPhotoAdapter = CLPMSelectedPhotoAdapter(this, options)
        selectedRecyclerView = findViewById(R.id.clpm_selected_rv)
        selectedRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        selectedRecyclerView.adapter = selectedPhotoAdapter
        selectedCountView = findViewById(R.id.clpm_selected_count_tv)
        findViewById<TextView>(R.id.clpm_confirm_tv).setOnClickListener(DialogClickHandler(this))
        Thread {
            val photos = loadPhotos()
            runOnUiThread {
                photoAdapter.photos.addAll(photos)
                photoAdapter.notifyDataSetChanged()
            }
        }.start()
    }

    /** A tap on a picked photo in the strip unpicks it, as a second tap on its cell in the grid does. */
    fun unpick(photo: CLPMAlbumPhotoModel) {
        val cell = photoGrid.findViewHolderForAdapterPosition(photoAdapter.photos.indexOf(photo))
        (cell as? CLPMMultiPhotoPickerAdapter.PhotoViewHolder)?.image?.performClick()
    }

    /** Every image in the shared gallery, newest first; empty without the storage permission. */
    private fun loadPhotos(): List<CLPMAlbumPhotoModel> {
        val photos = ArrayList<CLPMAlbumPhotoModel>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID
        )
        try {
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
                    photos.add(CLPMAlbumPhotoModel(cursor.getString(1).orEmpty(), uri, cursor.getString(2).orEmpty(), cursor.getString(3).orEmpty()))
                }
            }
        } catch (e: SecurityException) {
            // No storage permission: the grid stays empty.
        }
        return photos
    }
}
