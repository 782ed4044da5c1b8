/*
 * Pairs a type string with a URL, usable as a Java Serializable or an Android Parcelable. The
 * Parcel writes and reads the two strings in a fixed order, type first and url second.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WebDownloadModel constructor(
    @SerializedName("")
    val type: String = "",
    val url: String = ""
) : Serializable, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(url)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<WebDownloadModel> {
        override fun createFromParcel(parcel: Parcel): WebDownloadModel {
            // Reads type and then url, the same order writeToParcel writes them. Each !! throws if
            // the string read back is null.
            return WebDownloadModel(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<WebDownloadModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebDownloadModel> = Creator()
    }
}
