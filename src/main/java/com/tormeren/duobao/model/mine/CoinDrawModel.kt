/*
 * Groups name, type, status and enable strings with a list of CoinDrawItem entries and two mutable
 * fields, and parcels all seven in declaration order.
 */
package com.tormeren.duobao.model.mine

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.Transient

data class CoinDrawModel(
    val name: String?, val type: String?, val status: String?,
    val enable: String?, val amountList: MutableList<CoinDrawItem>?,
    @Transient var withdrawNumber: CoinDrawItem?,
    @Transient var descExtra: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CoinDrawItem.CREATOR),
        parcel.readParcelable(CoinDrawItem::class.java.classLoader),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(status)
        parcel.writeString(enable)
        // On the read side, createTypedArrayList rebuilds each entry through CoinDrawItem.CREATOR.
        parcel.writeTypedList(amountList)
        // The @Transient mark on withdrawNumber and descExtra does not stop Parcel writing: both
        // are written here and read back by the Parcel constructor, so they survive a round trip.
        parcel.writeParcelable(withdrawNumber, flags)
        parcel.writeString(descExtra)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoinDrawModel> {
        override fun createFromParcel(parcel: Parcel): CoinDrawModel {
            return CoinDrawModel(parcel)
        }

        override fun newArray(size: Int): Array<CoinDrawModel?> {
            return arrayOfNulls(size)
        }
    }
}
