/*
 * Login result mapped from JSON by its SerializedName keys and passable between Android components
 * as a Parcelable. Every field has a default.
 */
package com.ixtavan.login.api

import android.os.Parcelable
import com.ixtavan.user.UserInfo
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginInfo(
    @SerializedName("userInfo")
    val userInfo: UserInfo = UserInfo(),
    @SerializedName("hostApi") var hostApi: String = "https://app.example",
    @SerializedName("isShowLevel") val isShowLevel: Int = 0,  //是否展示中小学层级选择弹框
    @SerializedName("rightInfo") val rightInfo: LoginRightInfoBean = LoginRightInfoBean(),//权益信息，广告
) : Parcelable
