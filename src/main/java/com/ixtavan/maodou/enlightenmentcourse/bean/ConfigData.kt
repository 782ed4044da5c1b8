/*
 * Holds the whole payload of the config request, which bundles app version, config, user info,
 * speech settings, content type, playback mode, purchase pop-ups and privacy data.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import com.ixtavan.user.UserInfo
import com.google.gson.annotations.SerializedName

/**
 * Only privacy may be null. Other nested objects default to empty instances. The JSON key "pop"
 * fills payPopMap, and "imageBuyPopUrl" fills loveReadHomeBuyDialogImgUrl, the one var field.
 */
data class ConfigData(
    //APP相关信息（如是否更新等）
    @SerializedName("appVersion")
    val appVersion: AppVersion = AppVersion(),
    @SerializedName("config")
    val config: Config = Config(),
    //用户信息
    @SerializedName("userInfo")
    val userInfo: UserInfo = UserInfo(),
    @SerializedName("speechConfig")
    val speechConfig: SpeechConfig = SpeechConfig(),
    //APP分类：0:猫兜启蒙;1:猫兜故事;2:猫兜古诗;3:猫兜识字;-1:通用标记;
    @SerializedName("contentType")
    val contentType: Int = 0,
    //1:点播  0:直播
    @SerializedName("vodFlag")
    val vodFlag: Int = 0,
    @SerializedName("pop")
    val payPopMap: MutableMap<String, PayPopBean> = mutableMapOf(),
    @SerializedName("imageBuyPopUrl")
    var loveReadHomeBuyDialogImgUrl: String = "",
    @SerializedName("voiceBuyPopUrl")
    val voiceBuyPopUrl: String = "",
    @SerializedName("privacy")
    val privacy: PrivacyBean? = null
)
