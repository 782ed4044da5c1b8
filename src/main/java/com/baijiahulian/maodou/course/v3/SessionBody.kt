/*
 * Holds one course session's settings, filled from JSON through the Gson field names and passed
 * between Android components either as a Parcelable or as a Serializable. writeToParcel flattens
 * every property into a Parcel in one fixed order, and the nested Creator reads them back in that
 * same order to rebuild the object. The page list is written as a count followed by each
 * PageLayout's own parcel data, so PageLayout's write and read must stay in step with this class.
 * Adding, removing or reordering a property means changing writeToParcel, createFromParcel and the
 * constructor call together.
 */
package com.baijiahulian.maodou.course.v3

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so Gson and Kotlin callers can leave any key out; note that isJump
 * defaults to 2 and picbookType to "maodou", not to zero or empty.
 */
data class SessionBody(
    @SerializedName("sessionVideoUrlForGirls") var sessionVideoUrlForGirls: String = "",//是否区分性别的视频, 选择girls对应的视频
    @SerializedName("sessionVideoUrlForBoys") var sessionVideoUrlForBoys: String = "",//是否区分性别的视频, 选择boys对应的视频
    @SerializedName("needDifferGenders") var needDifferGenders: Int = 0,//是否需要区分性别
    @SerializedName("author") val author: String = "",//作者
    @SerializedName("dynasty") val dynasty: String = "",//朝代
    @SerializedName("poem_name") val poem_name: String = "",//名字
    @SerializedName("voice_url") val voice_url: String = "",//朗读音频URL
    @SerializedName("pageSetting") var pageSetting: MutableList<PageLayout> = mutableListOf(),//Page中的每个组件信息
    @SerializedName("isJump") val isJump: Int = 2,//是否支持跳过视频
    @SerializedName("sessionVideoUrl") val sessionVideoUrl: String = "",//视频URL
    @SerializedName("sessionLottieUrl") val sessionLottieUrl: String = "",//视频lottie文件对应的URL
    @SerializedName("sessionMvUrl") val sessionMvUrl: String = "",//视频对应的mv文件
    @SerializedName("videoName") val videoName: String = "",//视频名称
    @SerializedName("image") val image: String = "",//视频封面图URL
    @SerializedName("guideAudioUrl1") val guideAudioUrl1: String = "",//视频的欢迎语,最多有两个
    @SerializedName("guideAudioUrl2") val guideAudioUrl2: String = "",//视频的欢迎语,最多有两个
    @SerializedName("coverAudioUrl") val coverAudioUrl: String = "",//封面图对应的音频URL
    @SerializedName("coverImageUrl") val coverImageUrl: String = "",//封面图URL
    @SerializedName("picbookType") val picbookType: String = "maodou",//绘本类型,默认为"maodou"
    @SerializedName("resourcePackage") val resourcePackage: String = "" //绘本的manifest.json文件下载地址
) : Parcelable, Serializable {

    // Returning 0 declares that the parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the wire format that createFromParcel relies on; any mismatch shifts
    // every later read onto the wrong value.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeString(sessionVideoUrlForGirls)
            it.writeString(sessionVideoUrlForBoys)
            it.writeInt(needDifferGenders)
            it.writeString(author)
            it.writeString(dynasty)
            it.writeString(poem_name)
            it.writeString(voice_url)
            // The size goes first so the reader knows how many PageLayout blocks follow; an empty
            // list writes just 0 and nothing else.
            it.writeInt(pageSetting.size)
            // Each PageLayout writes inline into the same parcel, so it must read back exactly
            // what it wrote or the fields after the list will be misaligned.
            for(pageLayout in pageSetting) pageLayout.writeToParcel(it, flags)
            it.writeInt(isJump)
            it.writeString(sessionVideoUrl)
            it.writeString(sessionLottieUrl)
            it.writeString(sessionMvUrl)
            it.writeString(videoName)
            it.writeString(image)
            it.writeString(guideAudioUrl1)
            it.writeString(guideAudioUrl2)
            it.writeString(coverAudioUrl)
            it.writeString(coverImageUrl)
            it.writeString(picbookType)
            it.writeString(resourcePackage)
        }
    }

    class Creator : Parcelable.Creator<SessionBody> {
        override fun createFromParcel(parcel: Parcel): SessionBody {
            // The !! turns a null string in the parcel into a NullPointerException, since every
            // string property here is non-nullable.
            val sessionVideoUrlForGirls = parcel.readString()!!
            val sessionVideoUrlForBoys = parcel.readString()!!
            val needDifferGenders = parcel.readInt()
            val author = parcel.readString()!!
            val dynasty = parcel.readString()!!
            val poem_name = parcel.readString()!!
            val voice_url = parcel.readString()!!
            val pageSize = parcel.readInt()
            val pageSetting = ArrayList<PageLayout>(pageSize)
            // With a written size of 2, this reads two PageLayout blocks in turn (i = 0 and 1)
            // before moving on to isJump.
            for(i in 0 until pageSize) pageSetting.add(PageLayout.CREATOR.createFromParcel(parcel))

            val isJump = parcel.readInt()
            val sessionVideoUrl = parcel.readString()!!
            val sessionLottieUrl = parcel.readString()!!
            val sessionMvUrl = parcel.readString()!!
            val videoName = parcel.readString()!!
            val image = parcel.readString()!!
            val guideAudioUrl1 = parcel.readString()!!
            val guideAudioUrl2 = parcel.readString()!!
            val coverAudioUrl = parcel.readString()!!
            val coverImageUrl = parcel.readString()!!
            val picbookType = parcel.readString()!!
            val resourcePackage = parcel.readString()!!

            // Arguments are positional and must follow the constructor's parameter order, not the
            // parcel's read order; here the two orders happen to match.
            return SessionBody(sessionVideoUrlForGirls, sessionVideoUrlForBoys, needDifferGenders,
                author, dynasty, poem_name, voice_url, pageSetting, isJump, sessionVideoUrl, sessionLottieUrl,
                sessionMvUrl, videoName, image, guideAudioUrl1, guideAudioUrl2, coverAudioUrl, coverImageUrl,
                picbookType, resourcePackage)
        }

        override fun newArray(size: Int): Array<SessionBody?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionBody> = Creator()
    }
}
