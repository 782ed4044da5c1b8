/*
 * Holds user right flags read from JSON by Gson field names, passed between components by
 * Serializable or Parcel. writeToParcel writes four ints that Creator reads back in the same
 * order.
 */
package com.ixtavan.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserRightInfo(
    @SerializedName("isUsed")
    val isUsed: Boolean = false,
    @SerializedName("pageStyleType")
    val pageStyleType: Int = 1,
    @SerializedName("isHasCtable")
    var isHasCtable: Boolean = true,
    @SerializedName("level")
    val level: Int = -1
) : Serializable, Parcelable {

    class Creator : Parcelable.Creator<UserRightInfo> {
        /**
         * Reads must follow the writeToParcel order exactly, and any nonzero int counts as true.
         */
        override fun createFromParcel(parcel: Parcel): UserRightInfo = UserRightInfo(
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<UserRightInfo?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which Android looks up to unparcel this
         * class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserRightInfo> = Creator()
    }

    override fun describeContents() = 0

    override
    fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (isUsed) 1 else 0))
        writeInt(pageStyleType)
        writeInt((if (isHasCtable) 1 else 0))
        writeInt(level)
    }
}
