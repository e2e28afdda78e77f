package com.tormeren.duobao.model.main

import android.os.Parcel
import android.os.Parcelable

/**
 * sign/info and sign/sign: the seven day types, the days signed so far, todaySigned "1" once
 * signed today, and the reward with its double-reward keys more and more_status.
 */
data class MainSignInModel(
    val typeList: List<String>?,
    val signedNum: String?,
    val todaySigned: String?,
    val nextSignNum: String?,
    val more: String?,
    val more_status: String?,
    val reward: RewardModel?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(RewardModel::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(typeList)
        parcel.writeString(signedNum)
        parcel.writeString(todaySigned)
        parcel.writeString(nextSignNum)
        parcel.writeString(more)
        parcel.writeString(more_status)
        parcel.writeParcelable(reward, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MainSignInModel> {
        override fun createFromParcel(parcel: Parcel): MainSignInModel {
            return MainSignInModel(parcel)
        }

        override fun newArray(size: Int): Array<MainSignInModel?> {
            return arrayOfNulls(size)
        }
    }
}
