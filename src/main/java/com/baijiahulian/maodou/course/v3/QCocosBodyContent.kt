/*
 * Describes a node whose body list holds more nodes of the same type, forming a tree that Gson,
 * Java serialization and Android parcels can carry. writeToParcel writes a node's scalar fields,
 * then its child count, then each child depth-first. The Creator walks the same layout
 * recursively.
 */
package com.baijiahulian.maodou.course.v3

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QCocosBodyContent(
        @SerializedName("content") var content: String = "",
        @SerializedName("typeEnum") val typeEnum: String = "",
        @SerializedName("property") val property: String = "",
        @SerializedName("id") var id: Int = 0,
        @SerializedName("name") var name: String = "",
        @SerializedName("audioUrl") var audioUrl: String = "",
        @SerializedName("body") val body: MutableList<QCocosBodyContent> = mutableListOf()) : Serializable, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(typeEnum)
        dest.writeString(property)
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(audioUrl)
        // For a node with two children where the first has one child, the parcel holds this node's
        // fields, then 2, child one's fields, 1, the grandchild's fields, 0, then child two's
        // fields and 0.
        dest.writeInt(body.size)
        body.forEach { it.writeToParcel(dest, flags) }
    }

    class Creator : Parcelable.Creator<QCocosBodyContent> {
        override fun newArray(size: Int) = arrayOfNulls<QCocosBodyContent>(size)

        override fun createFromParcel(parcel: Parcel): QCocosBodyContent {
            val content = parcel.readString()!!
            val typeEnum = parcel.readString()!!
            val property = parcel.readString()!!
            val id = parcel.readInt()
            val name = parcel.readString()!!
            val audioUrl = parcel.readString()!!
            val bodySize = parcel.readInt()
            val body = ArrayList<QCocosBodyContent>(bodySize)
            (0 until bodySize).forEach { body.add(CREATOR.createFromParcel(parcel)) }
            return QCocosBodyContent(content, typeEnum, property, id, name, audioUrl, body)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QCocosBodyContent> = Creator()
    }
}
