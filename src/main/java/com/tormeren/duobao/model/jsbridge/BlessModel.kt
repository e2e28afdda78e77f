/*
 * Parcelable holder for a button text, front image and background colour string, all nullable.
 */
package com.tormeren.duobao.model.jsbridge

import android.os.Parcel
import android.os.Parcelable

data class BlessModel(var buttonText: String?,
                      val frontImg: String? = null,
                      var bgColor: String? = null) : Parcelable {
    /**
     * Fields are read in the same order writeToParcel writes them; changing one order without the
     * other puts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonText)
        parcel.writeString(frontImg)
        parcel.writeString(bgColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this companion by the CREATOR name to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<BlessModel> {
        override fun createFromParcel(parcel: Parcel): BlessModel {
            return BlessModel(parcel)
        }

        override fun newArray(size: Int): Array<BlessModel?> {
            return arrayOfNulls(size)
        }
    }
}
