/*
 * Describes a navigation request sent from an H5 page. jumpType picks an in-app H5 page, a mini
 * program or the system browser, as the comment below lists, and the other fields give the URL,
 * the mini-program id and path, and display flags. Gson maps JSON keys into it, and the Parcelable
 * methods let it travel between components. Each Boolean crosses the parcel as an int, 1 or 0,
 * because the write and read sides pair up by position.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

//data: {"jumpType":1,"h5Url":"http....","mpId":"","mpPath":""}
//1-打开应用内h5页,2-跳转小程序,3-跳转系统浏览器
data class WebJumpModel(
        @SerializedName("jumpType") val jumpType: Int = 1,
        @SerializedName("isLandscape") val isLandscape: Boolean = false,
        @SerializedName("h5Url") val h5Url: String = "",
        @SerializedName("mpId") val mpId: String = "1",
        @SerializedName("mpPath") val mpPath: String = "",
        @SerializedName("isCloseCurPage") val isCloseCurPage: Boolean = false,
        @SerializedName("isPadFullScreen") val isPadFullScreen: Boolean = false,
        @SerializedName("isCocosQuestion") val isCocosQuestion: Boolean = false,
        @SerializedName("isTab") val isTab: Boolean = false
) : Serializable, Parcelable {

    /**
     * Nine values go out in constructor order. createFromParcel must read the same nine in the
     * same order, or every later field would be misread. For example, isLandscape = true is
     * written as 1 and read back as true, because readInt() != 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(jumpType)
        parcel.writeInt(if(isLandscape) 1 else 0)
        parcel.writeString(h5Url)
        parcel.writeString(mpId)
        parcel.writeString(mpPath)
        parcel.writeInt(if(isCloseCurPage) 1 else 0)
        parcel.writeInt(if(isPadFullScreen) 1 else 0)
        parcel.writeInt(if (isCocosQuestion) 1 else 0)
        parcel.writeInt(if (isTab) 1 else 0)
    }

    /**
     * Zero: the parceled data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebJumpModel> {
        /**
         * Any nonzero int reads as true, so only 0 gives false. The three strings are asserted
         * non-null, matching the non-null String properties that writeToParcel writes.
         */
        override fun createFromParcel(parcel: Parcel): WebJumpModel {
            return WebJumpModel(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to fill.
         */
        override fun newArray(size: Int): Array<WebJumpModel?> {
            return arrayOfNulls(size)
        }
    }
}
