/*
 * Carries the current course level and the list of levels, mapped by Gson from curCourseLevel and
 * courseLevelList and sent as Parcelable or Serializable. The parcel holds the current level, then
 * the list size, then each LevelItemInfo in order.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LevelInfo
    (
    @SerializedName("curCourseLevel")
    val currentLevel: Int = 0,
    @SerializedName("courseLevelList")
    val levelList: List<LevelItemInfo> = emptyList()
) : Serializable, Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LevelInfo> {
            override fun createFromParcel(parcel: Parcel) = LevelInfo(
                parcel.readInt(),
                parcel.readInt().let { size ->
                    ArrayList<LevelItemInfo>(size).apply {
                        repeat(size) {
                            add(LevelItemInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
                })

            override fun newArray(size: Int) = arrayOfNulls<LevelInfo>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentLevel)
        parcel.writeInt(levelList.size)
        levelList.forEach { it.writeToParcel(parcel, flags) }
    }

}
