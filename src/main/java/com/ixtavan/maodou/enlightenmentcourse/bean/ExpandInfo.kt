/*
 * Describes one achievement entry (id, name, value, card count and url), built by Gson and sent as
 * Serializable or Parcelable. The parcel layout is int, string, int, int, string, so writeToParcel
 * and CREATOR must keep the same field order.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ExpandInfo(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("achieveName")
    val achieveName: String = "",
    @SerializedName("achieveVal")
    val achieveVal: Int = 0,
    @SerializedName("achieveCards")
    val achieveCards: Int = 0,
    @SerializedName("achieveUrl")
    val achieveUrl: String = "",
) : Serializable, Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExpandInfo> {
            // The !! assumes both strings were written non-null. The non-null String fields
            // guarantee this for parcels made by writeToParcel.
            override fun createFromParcel(parcel: Parcel) = ExpandInfo(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<ExpandInfo>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(achieveName)
        parcel.writeInt(achieveVal)
        parcel.writeInt(achieveCards)
        parcel.writeString(achieveUrl)
    }
}
