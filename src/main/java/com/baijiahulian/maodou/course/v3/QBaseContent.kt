/*
 * Holds one piece of question content with a list of QCocosBodyContent children, and can be
 * carried by Gson, Java serialization or an Android Parcel. Writing a parcel puts the child count
 * first and then each child's data, and the Creator reads that count back and rebuilds each child
 * through QCocosBodyContent.CREATOR. Both sides therefore depend on the child type's own read and
 * write order.
 */
package com.baijiahulian.maodou.course.v3

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QBaseContent(
        @SerializedName("original") var original: String = "",
        @SerializedName("content") var content: String = "",
        @SerializedName("typeEnum") val typeEnum: String = "",
        @SerializedName("property") val property: String = "",
        @SerializedName("body") val body: MutableList<QCocosBodyContent> = mutableListOf()) : Serializable, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(original)
        dest.writeString(content)
        dest.writeString(typeEnum)
        dest.writeString(property)
        // The size goes before the children so the reader knows how many child records to consume;
        // an empty list writes just 0.
        dest.writeInt(body.size)
        body.forEach { it.writeToParcel(dest, flags) }
    }

    class Creator : Parcelable.Creator<QBaseContent> {

        override fun newArray(size: Int): Array<QBaseContent?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): QBaseContent {
            val original = parcel.readString()!!
            val content = parcel.readString()!!
            val typeEnum = parcel.readString()!!
            val property = parcel.readString()!!
            val bodySize = parcel.readInt()
            val body = ArrayList<QCocosBodyContent>(bodySize)
            (0 until bodySize).forEach { body.add(QCocosBodyContent.CREATOR.createFromParcel(parcel)) }
            return QBaseContent(original, content, typeEnum, property, body)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QBaseContent> = Creator()
    }
}
