package com.tormeren.duobao.model.jsbridge

import android.os.Parcel
import android.os.Parcelable
import app.model.ShowPokerModel

/**
 * The poker activity's dialog content, from the web page (alert/poker): the hand, whether it was
 * already taken (isGet "1"), replacements left (number), tip text, coin price (money) and whether a
 * replacement needs a video (video "1").
 */
data class PokerRotateModel(
    val activityId: String?,
    val poker: List<ShowPokerModel>?,
    val isGet: String?,
    val number: String?,
    val text: String?,
    val money: String?,
    val video: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList()?.map { s ->
            val parts = s.split(",")
            ShowPokerModel(parts.getOrNull(1), parts.getOrNull(0))
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        // Each card is written as "color,number".
        parcel.writeStringList(poker?.map { "${it.color},${it.number}" })
        parcel.writeString(isGet)
        parcel.writeString(number)
        parcel.writeString(text)
        parcel.writeString(money)
        parcel.writeString(video)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PokerRotateModel> {
        override fun createFromParcel(parcel: Parcel): PokerRotateModel = PokerRotateModel(parcel)

        override fun newArray(size: Int): Array<PokerRotateModel?> = arrayOfNulls(size)
    }
}
