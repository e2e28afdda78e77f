/*
 * Holds a tag's text and its background and text color strings, and makes them Parcelable so the
 * tag can be passed between Android components; CREATOR rebuilds an instance from the parcel.
 */
package com.tormeren.duobao.model.mine

import android.os.Parcel
import android.os.Parcelable

data class DrawTagInfo(
    val text:String?,
    val bgColor:String?,
    val textColor:String?,
) : Parcelable {
    /**
     * The three reads must keep writeToParcel's order (text, bgColor, textColor), or the values
     * land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(bgColor)
        parcel.writeString(textColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DrawTagInfo> {
        override fun createFromParcel(parcel: Parcel): DrawTagInfo {
            return DrawTagInfo(parcel)
        }

        override fun newArray(size: Int): Array<DrawTagInfo?> {
            return arrayOfNulls(size)
        }
    }


}
