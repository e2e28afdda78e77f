/*
 * Describes a withdrawal option by name, type, enable flag and a list of CashDrawItem amounts,
 * plus a mutable selected item and extra text. Each field is parcelled one after another, so the
 * reading constructor must follow writeToParcel's order exactly.
 */
package com.tormeren.duobao.model.mine

import android.os.Parcel
import android.os.Parcelable

data class WithdrawModel (
    val name:String?,
    val type:String?,
    val enable:String?,
    val amountList:MutableList<CashDrawItem>?,
    @Transient var withdrawNumber:CashDrawItem?,
    @Transient var descExtra:String?
): Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CashDrawItem),
        parcel.readParcelable(CashDrawItem::class.java.classLoader),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(enable)
        parcel.writeTypedList(amountList)
        parcel.writeParcelable(withdrawNumber, flags)
        parcel.writeString(descExtra)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WithdrawModel> {
        override fun createFromParcel(parcel: Parcel): WithdrawModel {
            return WithdrawModel(parcel)
        }

        override fun newArray(size: Int): Array<WithdrawModel?> {
            return arrayOfNulls(size)
        }
    }


}
