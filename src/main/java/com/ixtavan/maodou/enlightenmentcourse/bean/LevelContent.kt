/*
 * Holds the choosed and default strings plus a list of desc lines for one level, built by Gson and
 * sent as Serializable or Parcelable.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LevelContent
    (
    @SerializedName("choosed")
    val choosed: String = "",
    @SerializedName("default")
    val default: String = "",
    @SerializedName("desc")
    val desc: List<String> = emptyList()
) : Serializable, Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LevelContent> {
            // Reads in write order: choosed, default, then the string list. createStringArrayList
            // pairs with writeStringList, which stores the count before the items.
            override fun createFromParcel(parcel: Parcel) = LevelContent(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<LevelContent>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(choosed)
        parcel.writeString(default)
        parcel.writeStringList(desc)
    }

}
