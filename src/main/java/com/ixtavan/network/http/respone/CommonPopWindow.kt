/*
 * A popup's settings, parsed from JSON by Gson through each @SerializedName key, where a key
 * missing from the JSON leaves the default shown. The same object can cross process or component
 * boundaries as either Serializable or Parcelable. For Parcelable, writeToParcel flattens the
 * fields in declaration order, and Creator.createFromParcel reads them back positionally into the
 * constructor. Both methods must therefore keep the same field order and types.
 */
package com.ixtavan.network.http.respone

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *
 * 通用弹窗
 */
data class CommonPopWindow(
    //图片地址
    @SerializedName("imgUrl")
    var imgUrl: String = "",
    //链接
    @SerializedName("link")
    var link: String = "",
    //活动ID
    @SerializedName("id")
    var id: Int = 0,
    //按钮文本
    @SerializedName("buttonText")
    var buttonText: String = "",
    //语音地址
    @SerializedName("voiceUrl")
    var voiceUrl: String = "",
    //场景类型
    @SerializedName("sceneType")
    val sceneType: String = "",
    //小程序header
    @SerializedName("wechatScheme")
    val wechatScheme: String = "",
    //外链方式 0 - mini; 1 - native
    @SerializedName("source")
    val source:Int = -1,
    //是否要跳转活动详情页,1:跳 0:不跳
    @SerializedName("switchDetailPage")
    val switchDetailPage:Int = 0,
    //入口方式
    @SerializedName("entranceMode")
    val entrancemode:String = "",
    //活动id
    @SerializedName("activityId")
    val activityId:Int = 0,
    //地图类弹窗lottieUrl
    @SerializedName("lottieUrl")
    var lottieUrl: String = "",
    //地图类弹窗使用该字段
    @SerializedName("route")
    val route: String = "",
    //地图类弹窗使用该字段：点亮建筑还是切换建筑
    @SerializedName("to")
    var to: Int = 0,
    //弹窗的资源地址，mediaType为3为自定义弹窗，mediaType为1为图片弹窗,资源地址为图片Url
    @SerializedName("mediaUrl")
    var mediaUrl: String = "",
    //资源类型：1：图片，2：视频， 3：自定义弹窗
    @SerializedName("mediaType")
    var mediaType: Int = 0,
    //所有弹窗的关闭按钮是否展示：1:展示，0:隐藏
    @SerializedName("closeButtonDisplay")
    var closeButtonDisplay: Int = 1,
    //小程序环境
    @SerializedName("miniEnv")
    var miniEnv: Int = -1,
    //小程序名称
    @SerializedName("miniAppKey")
    var miniAppKey: String = "",
    @SerializedName("doActionImmediatly")
    var doActionImmediatly: Boolean = false,
    // 弹窗来源
    @SerializedName("from")
    var from: String = "",
    // 弹窗图片序号
    @SerializedName("imgIndex")
    var picture_number: Int = -1,
    // 是否是首次报告
    @SerializedName("isFirstStudyReport")
    var isFirstStudyReport: Boolean = false,
    @SerializedName("popCourseType")
    var popCourseType: Int = 0,
    @SerializedName("parentVerify")
    var showParentVerify: Int = 2,
    @SerializedName("screenOrientation")
    var screenOrientation:Int = 0
) : Serializable, Parcelable {
    // Field names are the Kotlin property names, not the JSON keys, so imgIndex is printed as
    // picture_number and parentVerify as showParentVerify.
    override fun toString(): String {
        return "CommonPopWindow(imgUrl='$imgUrl', link='$link', id=$id, buttonText='$buttonText', voiceUrl='$voiceUrl', sceneType='$sceneType', wechatScheme='$wechatScheme', source=$source, switchDetailPage=$switchDetailPage, entrancemode='$entrancemode', activityId=$activityId, lottieUrl='$lottieUrl', route='$route', to=$to, mediaUrl='$mediaUrl', mediaType=$mediaType, closeButtonDisplay=$closeButtonDisplay, miniEnv=$miniEnv, miniAppKey='$miniAppKey', doActionImmediatly=$doActionImmediatly, from='$from', picture_number=$picture_number, isFirstStudyReport=$isFirstStudyReport, showParentVerify=$showParentVerify)"
    }

    // Returning 0 declares that the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The parcel holds no field names, only values in this exact order, so adding, removing or
    // reordering a field here breaks unparcelling unless createFromParcel changes the same way.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgUrl)
        parcel.writeString(link)
        parcel.writeInt(id)
        parcel.writeString(buttonText)
        parcel.writeString(voiceUrl)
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
        // Parcel has no boolean write here, so true becomes 1 and false becomes 0; the reader
        // treats any nonzero value as true.
        parcel.writeInt(if (doActionImmediatly) 1 else 0)
        parcel.writeString(from)
        parcel.writeInt(picture_number)
        parcel.writeInt(if (isFirstStudyReport) 1 else 0)
        parcel.writeInt(popCourseType)
        parcel.writeInt(showParentVerify)
        parcel.writeInt(screenOrientation)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommonPopWindow> = Creator()
    }

    class Creator : Parcelable.Creator<CommonPopWindow> {
        override fun createFromParcel(parcel: Parcel): CommonPopWindow {
            // All 26 reads match the 26 writes one to one, e.g. the 20th value read is the int for
            // doActionImmediatly, turned back into a Boolean by != 0. Each !! assumes the matching
            // String was non-null when written, and it throws otherwise.
            return CommonPopWindow(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!, parcel.readInt(), parcel.readInt() != 0, parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<CommonPopWindow?> {
            // The array comes back filled with nulls, for the caller to fill.
            return arrayOfNulls(size)
        }
    }


}
