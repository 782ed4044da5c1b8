/*
 * Carries a user's stagy value, whether_phone step code, tag, app id and uid from Gson-mapped
 * JSON; whether_phone defaults to 1, the first step listed in its comment.
 */
package com.ixtavan.user

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import java.io.Serializable

@Parcelize
data class StagyBean(
    @SerializedName("stagy")
    var stagy: String = "",
    @SerializedName("whether_phone")
    var whether_phone: Int = 1,//1 注册信息，2 绑定手机号，3 匹配（住址+专业信息），4 其他（完成度，年级，开通数据），5 上课前最后的核对信息，6 完成
    @SerializedName("user_tag")
    var user_tag: String = "",
    @SerializedName("app_id")
    var app_id: String = "",
    @SerializedName("uid")
    var uid: String = ""
) : Serializable, Parcelable
