package com.ixtavan.speech.bean

import com.ixtavan.lib.speech.response.WordInfosItem
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *描述：接口返回信息
 */
data class VoiceBackResultBean(
    @SerializedName("audioDuration") val audioDuration: Long = -1,
    @SerializedName("isResulted") var isResulted: Boolean = false,
    @SerializedName("isLastResponse") val isLastResponse: Boolean = false,
    @SerializedName("wordInfos") val wordInfos: List<WordInfosItem> = mutableListOf(),
    @SerializedName("overall") val overall: Int = 0,
    @SerializedName("audioLocalPath") var audioLocalPath: String = "",
    @SerializedName("url") var url: String = "",
    @SerializedName("requestId") var requestId: String = ""
) : Serializable
