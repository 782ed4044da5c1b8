package com.baijiahulian.maodou.course.v3

import com.google.gson.annotations.SerializedName

/**
 * A course's filelist.json: each file by uuid, its path under the course's folder (url), its original
 * address and its md5 (lowercase hex).
 */
data class FileModel(@SerializedName("fileList") val fileList: List<FileItem> = ArrayList()) {
    data class FileItem(
        @SerializedName("uuid") val uuid: String = "",
        @SerializedName("url") val url: String = "",
        @SerializedName("original") val original: String = "",
        @SerializedName("md5") val md5: String = ""
    )
}
