/*
 * Holds the data for a pop-up, which Gson parses from JSON and Android passes between components
 * as a Parcelable or a Java Serializable. writeToParcel flattens each property in constructor
 * order and hands the nested ExpandInfo to its own writeToParcel. The Creator rebuilds the object
 * by reading the same sequence positionally. The write order, the read order and the constructor
 * parameter order must all line up, so adding, removing or reordering a property means changing
 * all three.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which Gson can
 * use, leaving properties whose keys are absent from the JSON at these defaults. Some JSON keys
 * differ from the property names: imgIndex fills picture_number, parentVerify fills
 * showParentVerify, closeVerify fills closeParentVerify, and entranceMode fills entrancemode.
 */
data class CommonPopModel(
        @SerializedName("imgUrl")
        var imgUrl: String = "",
        @SerializedName("link")
        var link: String = "",
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("buttonText")
        var buttonText: String = "",
        @SerializedName("voiceUrl")
        var voiceUrl: String = "",
        @SerializedName("sceneType")
        val sceneType: String = "",
        @SerializedName("expandInfo")
        val expandInfo: ExpandInfo = ExpandInfo(),
        @SerializedName("wechatScheme")
        val wechatScheme: String = "",
        @SerializedName("source")
        val source: Int = -1,
        @SerializedName("switchDetailPage")
        val switchDetailPage: Int = 0,
        @SerializedName("entranceMode")
        val entrancemode: String = "",
        @SerializedName("activityId")
        val activityId: Int = 0,
        @SerializedName("lottieUrl")
        var lottieUrl: String = "",
        @SerializedName("route")
        val route: String = "",
        @SerializedName("to")
        var to: Int = 0,
        @SerializedName("mediaUrl")
        var mediaUrl: String = "",
        @SerializedName("mediaType")
        var mediaType: Int = 0,
        @SerializedName("closeButtonDisplay")
        var closeButtonDisplay: Int = 1,
        @SerializedName("miniEnv")
        var miniEnv: Int = -1,
        @SerializedName("miniAppKey")
        var miniAppKey: String = "",
        @SerializedName("doActionImmediatly")
        var doActionImmediatly: Boolean = false,
        @SerializedName("from")
        var from: String = "",
        @SerializedName("imgIndex")
        var picture_number: Int = -1,
        @SerializedName("isFirstStudyReport")
        var isFirstStudyReport:Boolean = false,
        @SerializedName("popCourseType")
        var popCourseType: Int = 0,
        @SerializedName("parentVerify")
        var showParentVerify: Int = 2,
        @SerializedName("closeVerify")
        var closeParentVerify: Int = 2,
        @SerializedName("dynamicType")
        val dynamicType: Int = 1
) :Serializable,Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgUrl)
        parcel.writeString(link)
        parcel.writeInt(id)
        parcel.writeString(buttonText)
        parcel.writeString(voiceUrl)
        parcel.writeString(sceneType)
        // ExpandInfo writes its fields inline into this same parcel rather than as a tagged nested
        // object, so createFromParcel must call ExpandInfo.CREATOR at exactly this position in the
        // sequence.
        expandInfo.writeToParcel(parcel,flags)
        parcel.writeString(wechatScheme)
        parcel.writeInt(source)
        parcel.writeInt(switchDetailPage)
        parcel.writeString(entrancemode)
        parcel.writeInt(activityId)
        parcel.writeString(lottieUrl)
        parcel.writeString(route)
        parcel.writeInt(to)
        parcel.writeString(mediaUrl)
        parcel.writeInt(mediaType)
        parcel.writeInt(closeButtonDisplay)
        parcel.writeInt(miniEnv)
        parcel.writeString(miniAppKey)
        // Booleans are stored as ints, true as 1 and false as 0; the reader turns them back with
        // != 0, so any non-zero value reads as true.
        parcel.writeInt(if (doActionImmediatly) 1 else 0)
        parcel.writeString(from)
        parcel.writeInt(picture_number)
        parcel.writeInt(if (isFirstStudyReport) 1 else 0)
        parcel.writeInt(popCourseType)
        parcel.writeInt(showParentVerify)
        parcel.writeInt(closeParentVerify)
        parcel.writeInt(dynamicType)
    }

    // Returning 0 declares that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CommonPopModel> {
        // Reads fields in the same order writeToParcel writes them
        override fun createFromParcel(parcel: Parcel): CommonPopModel {
            // Arguments are positional, so each read must match the constructor parameter at the
            // same index; reading a String where an Int was written shifts every later value. Each
            // readString()!! throws if that slot holds a null string.
            return CommonPopModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ExpandInfo.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()!=0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, which Android uses when it
         * unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<CommonPopModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommonPopModel> = Creator()
    }
}
