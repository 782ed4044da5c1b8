/*
 * Describes one dialog or pop-up entry that Gson fills from JSON and that can move between Android
 * components either as a Serializable or as a Parcelable. The @SerializedName keys are the JSON
 * names, and several differ from the Kotlin names: imgUrl maps to imageUrl, voiceUrl to audio,
 * imgIndex to picture_number and parentVerify to showParentVerify. For Parcel transport,
 * writeToParcel writes all 25 properties in a fixed order. Creator then reads them back in that
 * same order and passes them by position to the primary constructor.
 */
package com.ixtavan.common_library

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; Gson can use
 * it, which lets keys missing from the JSON keep these defaults.
 */
data class CommonDialogModel(
    @SerializedName("imgUrl")
    var imageUrl: String = "",

    @SerializedName("link")
    var link: String = "",

    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("buttonText")
    var buttonText: String = "",

    @SerializedName("voiceUrl")
    var audio: String = "",

    @SerializedName("sceneType")
    val sceneType: String = "",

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
    var doActionImmediatly:Boolean = false,

    @SerializedName("from")
    var from: String = "",

    @SerializedName("imgIndex")
    var picture_number: Int = -1,

    @SerializedName("isFirstStudyReport")
    var isFirstStudyReport: Boolean = false,

    @SerializedName("popCourseType")
    var popCourseType: Int = 0,

    @SerializedName("parentVerify")
    var showParentVerify: Int = 2

) : Serializable, Parcelable{

    // Returns 0 because the object holds only strings, ints and booleans and carries no file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order is the wire format: any property added, removed or moved must change here
    // and in createFromParcel at the same position, or every later value is read into the wrong
    // field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(link)
        parcel.writeInt(id)
        parcel.writeString(buttonText)
        parcel.writeString(audio)
        parcel.writeString(sceneType)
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
        // Parcel has no boolean slot here, so true is written as 1 and false as 0;
        // createFromParcel turns it back with != 0.
        parcel.writeInt(if (doActionImmediatly) 1 else 0)
        parcel.writeString(from)
        parcel.writeInt(picture_number)
        parcel.writeInt(if (isFirstStudyReport) 1 else 0)
        parcel.writeInt(popCourseType)
        parcel.writeInt(showParentVerify)
    }

    class Creator : Parcelable.Creator<CommonDialogModel> {
        override fun createFromParcel(parcel: Parcel): CommonDialogModel {
            // Arguments are positional, so their order must match both the constructor and
            // writeToParcel; the !! holds only because each string slot was written from a
            // non-null String property.
            return CommonDialogModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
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
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<CommonDialogModel?> {
            return arrayOfNulls(size)
        }
    }

    // Android finds the creator through a static field named CREATOR, which @JvmField exposes
    // without a getter.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommonDialogModel> = Creator()
    }

}
