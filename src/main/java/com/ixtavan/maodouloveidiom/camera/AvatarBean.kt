/*
 * Serializable holder for one url, mapped by Gson from the JSON field "url".
 */
package com.ixtavan.maodouloveidiom.camera

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AvatarBean(
    @SerializedName("url")
    var url: String = ""
) : Serializable
