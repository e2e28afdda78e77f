/*
 * Parcelable holder for x, y, width and height kept as nullable strings, written and read in one
 * fixed order so that a parcel round trip restores each value to its own property.
 */
package com.tormeren.duobao.model.jsbridge

import android.os.Parcel
import android.os.Parcelable

data class ImageTextPositionModel(val x: String?,
                                  val y: String?,
                                  val width: String?,
                                  val height: String?) : Parcelable {
    /**
     * Reads the four strings back in write order; a null written by writeString reads back as
     * null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(x)
        parcel.writeString(y)
        parcel.writeString(width)
        parcel.writeString(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageTextPositionModel> {
        override fun createFromParcel(parcel: Parcel): ImageTextPositionModel {
            return ImageTextPositionModel(parcel)
        }

        /**
         * Returns an all-null array of the requested size for Parcelable array unmarshalling.
         */
        override fun newArray(size: Int): Array<ImageTextPositionModel?> {
            return arrayOfNulls(size)
        }
    }
}
