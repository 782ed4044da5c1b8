/*
 * Carries the mini program id, the environment text and the launch path, read by Gson through the
 * serialized names and passable as Parcelable or Serializable.
 */
package com.baijiahulian.maodou.wxapi

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class WebCallMiniBean(
    @SerializedName("name")
    val name:String = "",   //小程序id
    @SerializedName("env")
    val env:String = "",    //环境 release(正式)，trial(预览)，develop(开发)
    @SerializedName("path")
    val path:String = "",   //打开小程序的传参路径
    @SerializedName("type")
    val type:String? = null,
):Serializable,Parcelable
