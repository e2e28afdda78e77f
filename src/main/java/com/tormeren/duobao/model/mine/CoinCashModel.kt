/*
 * Bundles a list of CoinDrawModel entries with one CouponsModel and parcels both, handing each
 * element's fields to the nested types' own writeToParcel and CREATOR.
 */
package com.tormeren.duobao.model.mine

import android.os.Parcel
import android.os.Parcelable

data class CoinCashModel(val list: MutableList<CoinDrawModel>?, val coupons: CouponsModel?) : Parcelable {
    /**
     * A null list is written as a marker that createTypedArrayList turns back into null; the class
     * loader lets readParcelable find CouponsModel.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(CoinDrawModel.CREATOR),
        parcel.readParcelable(CouponsModel::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(list)
        parcel.writeParcelable(coupons, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoinCashModel> {
        override fun createFromParcel(parcel: Parcel): CoinCashModel {
            return CoinCashModel(parcel)
        }

        override fun newArray(size: Int): Array<CoinCashModel?> {
            return arrayOfNulls(size)
        }
    }
}
