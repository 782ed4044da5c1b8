package com.ixtavan.speech.bean

import com.ixtavan.lib.speech.response.WordInfosItem
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *描述：接口返回信息
 */
data class VoiceBackResultBean(
    @SerializedName("audioDuration") val mDuringTime: Long = -1,
    @SerializedName("isResulted") var mFromWebView: Boolean = false,
    @SerializedName("isLastResponse") val mError: Boolean = false,
    @SerializedName("wordInfos") val mWordInfos: List<WordInfosItem> = mutableListOf(),
    @SerializedName("overall") val mTotalScore: Int = 0,
    @SerializedName("audioLocalPath") var mAudioFile: String = "",
    @SerializedName("url") var mAudioUrl: String = "",
    @SerializedName("requestId") var mRequestId: String = ""
) : Serializable
