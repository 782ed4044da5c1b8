/*
 * Describes one course level (id, level number, level name, title and its LevelContent), mapped by
 * Gson and sent as Parcelable or Serializable. LevelInfo reads and writes these records one after
 * another, so the layout of two ints, two strings and then the nested LevelContent must not drift.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LevelItemInfo(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("courseLevel")
    val courseLevel: Int = 0,
    @SerializedName("courseLevelName")
    val courseLevelName: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("levelContent")
    val levelContent: LevelContent = LevelContent()
) : Serializable, Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LevelItemInfo> {
            override fun createFromParcel(parcel: Parcel) = LevelItemInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                LevelContent.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<LevelItemInfo>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(courseLevel)
        parcel.writeString(courseLevelName)
        parcel.writeString(title)
        // The nested content is written inline with no marker, so LevelContent.CREATOR must be the
        // last read in createFromParcel for the fields to stay aligned.
        levelContent.writeToParcel(parcel, flags)
    }
}
