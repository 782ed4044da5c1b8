/*
 * Version-check payload mapped from JSON by the SerializedName keys. Every field has a default, so
 * missing keys come out as 0 or an empty string. Serializable lets it travel inside an Intent or
 * Bundle.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AppVersion(
    @SerializedName("upgrade") val upgrade: Int = 0,
    @SerializedName("verstr") val verstr: String = "",
    @SerializedName("verint") val verint: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("tips") val tips: String = "",
    @SerializedName("uptype") val uptype: Int = 0,
    @SerializedName("upUrl") val upUrl: String = ""
) : Serializable
