/*
 * An immutable photo record (file path, content Uri, album name and id) that can be passed between
 * components through Parcelable.
 */
package com.dratetia.support.photomaster.pickPhoto.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class CLPMAlbumPhotoModel(
    val path: String,
    @JvmField val uri: Uri,
    val albumName: String,
    val albumId: String
) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them. Null strings become empty and a
     * missing Uri becomes Uri.EMPTY, so this never yields null fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readParcelable(Uri::class.java.classLoader) ?: Uri.EMPTY,
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeParcelable(uri, 0)
        parcel.writeString(albumName)
        parcel.writeString(albumId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable factory through a static field named CREATOR, so the companion
     * must keep this name.
     */
    companion object CREATOR : Parcelable.Creator<CLPMAlbumPhotoModel> {
        override fun createFromParcel(parcel: Parcel): CLPMAlbumPhotoModel {
            return CLPMAlbumPhotoModel(parcel)
        }

        override fun newArray(size: Int): Array<CLPMAlbumPhotoModel?> {
            return arrayOfNulls(size)
        }
    }

}
