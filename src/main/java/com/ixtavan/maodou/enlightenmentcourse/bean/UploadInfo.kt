/*
 * Holds an upload directory and domain that Gson reads from the "dir" and "domain" keys.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import com.google.gson.annotations.SerializedName

data class UploadInfo constructor(

    @SerializedName("dir")
    val dir: String = "",
    @SerializedName("domain")
    val domain: String = ""
)
