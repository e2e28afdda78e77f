package com.tormeren.duobao.model.main

import android.os.Parcel
import android.os.Parcelable

/**
 * A reward as the server sends it: type "1" coins, "2" cash, others shown by text; money is the
 * figure shown. Read in declared order from the parcel.
 */
data class RewardModel(
    val type: String?,
    val money: String?,
    val couponsText: String?,
    val red_envelope_currency: String? = null,
    val text: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(money)
        parcel.writeString(couponsText)
        parcel.writeString(red_envelope_currency)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardModel> {
        override fun createFromParcel(parcel: Parcel): RewardModel {
            return RewardModel(parcel)
        }

        override fun newArray(size: Int): Array<RewardModel?> {
            return arrayOfNulls(size)
        }
    }
}
