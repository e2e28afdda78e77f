/*
 * Describes one entry as nullable strings plus a nested DrawTagInfo tag, and round-trips all eight
 * fields through a Parcel in a fixed order.
 */
package com.tormeren.duobao.model.mine

import android.os.Parcel
import android.os.Parcelable

data class CoinDrawItem(
    val id: String?, val amount: String?, val requireCoin: String?,
    val requireLevel: String?, val isValid: String?,
    val tag: DrawTagInfo?, val content_new: String?,
    val coupons_num: String? = null
) : Parcelable {
    /**
     * Always reads coupons_num last, so writeToParcel must keep writing it last even when it holds
     * its null default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(DrawTagInfo::class.java.classLoader),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(amount)
        parcel.writeString(requireCoin)
        parcel.writeString(requireLevel)
        parcel.writeString(isValid)
        // Written with the given flags so the tag is flattened by DrawTagInfo's own writeToParcel;
        // a null tag comes back as null on read.
        parcel.writeParcelable(tag, flags)
        parcel.writeString(content_new)
        parcel.writeString(coupons_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoinDrawItem> {
        override fun createFromParcel(parcel: Parcel): CoinDrawItem {
            return CoinDrawItem(parcel)
        }

        override fun newArray(size: Int): Array<CoinDrawItem?> {
            return arrayOfNulls(size)
        }
    }
}
