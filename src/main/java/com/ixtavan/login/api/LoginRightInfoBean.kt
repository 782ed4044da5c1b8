/*
 * Rights and ad details carried inside LoginInfo, mapped from JSON keys. It can be passed as
 * either Parcelable or Serializable.
 */
package com.ixtavan.login.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginRightInfoBean( //权益信息，广告
        @SerializedName("isVip") var isVip: Int = -1,
        @SerializedName("content") val content: String = "",
        @SerializedName("button") val button: String = "",
        @SerializedName("vipName") val vipName: String = "",
) : Serializable, Parcelable
