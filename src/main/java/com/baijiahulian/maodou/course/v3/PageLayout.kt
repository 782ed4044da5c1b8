/*
 * Carries one page's layout values (type, timestamp, video URL, play type) through Gson JSON, Java
 * serialization and Android parcels, and a nested Creator rebuilds it from a parcel.
 */
package com.baijiahulian.maodou.course.v3

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PageLayout(
        @SerializedName("psType") var psType: Int = 0,
        @SerializedName("timeStamp") var timeStamp: Long = 0L,
        @SerializedName("videoUrl") var videoUrl: String = "",
        @SerializedName("playType") var playType: Int = -1) : Serializable, Parcelable {

    override fun describeContents() = 0

    /**
     * Fields are written in constructor order, and Creator.createFromParcel must read them back in
     * the same order and types; swapping any pair shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(psType)
        dest.writeLong(timeStamp)
        dest.writeString(videoUrl)
        dest.writeInt(playType)
    }

    class Creator : Parcelable.Creator<PageLayout> {

        override fun createFromParcel(parcel: Parcel) =
                PageLayout(parcel.readInt(), parcel.readLong(), parcel.readString()!!, parcel.readInt())

        override fun newArray(size: Int): Array<PageLayout?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageLayout> = Creator()
    }
}
