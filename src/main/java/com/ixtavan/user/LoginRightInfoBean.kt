package com.ixtavan.user

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import java.io.Serializable

/**
功能描述：登录页右侧信息
 */
@Parcelize
data class LoginRightInfoBean(
    @SerializedName("isVip")
    var isVip: Int = -1,
    @SerializedName("content")
    val content: String = "",
    @SerializedName("button")
    val button: String = "",
    @SerializedName("vipName")
    val vipName: String = ""
) : Serializable, Parcelable
