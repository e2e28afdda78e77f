/*
 * Holds four coupon counters as nullable strings and copies them into and out of a Parcel; no
 * parsing happens here, so the values stay text.
 */
package com.tormeren.duobao.model.mine

import android.os.Parcel
import android.os.Parcelable

data class CouponsModel(val progress: String?, val maxNum: String?, val getNum: String?, val currentNum: String?) : Parcelable {
    /**
     * Reads progress, maxNum, getNum and currentNum in that order, matching writeToParcel; all
     * four share one type, so a reordering would not fail, only swap values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(progress)
        parcel.writeString(maxNum)
        parcel.writeString(getNum)
        parcel.writeString(currentNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CouponsModel> {
        override fun createFromParcel(parcel: Parcel): CouponsModel {
            return CouponsModel(parcel)
        }

        override fun newArray(size: Int): Array<CouponsModel?> {
            return arrayOfNulls(size)
        }
    }
}
