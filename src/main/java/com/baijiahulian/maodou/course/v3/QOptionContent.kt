/*
 * Represents one answer option as a type, an index string and a list of QBaseContent, for Gson,
 * Java serialization and Android parcels. The parcel holds the two scalars, the list size, then
 * each QBaseContent written by its own writeToParcel. The Creator reads these back through
 * QBaseContent.CREATOR.
 */
package com.baijiahulian.maodou.course.v3

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QOptionContent(
        @SerializedName("optionType") val optionType: Int = 0,
        @SerializedName("optionIndex") val optionIndex: String = "",
        @SerializedName("body") val body: MutableList<QBaseContent> = mutableListOf()) : Serializable, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(optionType)
        dest.writeString(optionIndex)
        dest.writeInt(body.size)
        body.forEach { it.writeToParcel(dest, flags) }
    }

    class Creator : Parcelable.Creator<QOptionContent> {
        override fun newArray(size: Int) = arrayOfNulls<QOptionContent>(size)

        override fun createFromParcel(parcel: Parcel): QOptionContent {
            val optionType = parcel.readInt()
            val optionIndex = parcel.readString()!!
            // A count of 0 yields an empty ArrayList, and any count is also used as the list's
            // starting capacity.
            val bodySize = parcel.readInt()
            val body = ArrayList<QBaseContent>(bodySize)
            (0 until bodySize).forEach { body.add(QBaseContent.CREATOR.createFromParcel(parcel)) }
            return QOptionContent(optionType, optionIndex, body)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QOptionContent> = Creator()
    }
}
