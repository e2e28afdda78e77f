/*
 * Holds an id and an amount as nullable strings and flattens both into an Android Parcel, rebuilt
 * through the CREATOR companion.
 */
package com.tormeren.duobao.model.mine

import android.os.Parcel
import android.os.Parcelable

data class CashDrawItem(val id: String?, val amount: String?) : Parcelable {
    /**
     * Reads id then amount, the same order writeToParcel writes them; swapping either side would
     * mix the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CashDrawItem> {
        override fun createFromParcel(parcel: Parcel): CashDrawItem {
            return CashDrawItem(parcel)
        }

        override fun newArray(size: Int): Array<CashDrawItem?> {
            return arrayOfNulls(size)
        }
    }
}
