/*
 * Holds a title, link and content that Gson reads from JSON keys of the same names, and that can
 * be passed around as a Java Serializable.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PrivacyBean(
    @SerializedName("title")
    val title: String ="",
    @SerializedName("link")
    val link: String ="",
    @SerializedName("content")
    val content: String = ""
):
    Serializable
