/*
 * Maps the JSON share settings for a study report guide through Gson, using the same key names,
 * and can be passed on by Java serialization.
 */
package com.ixtavan.share.common_share

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShareInfoModel {

    /**
     * Every field has a default, so a missing key gives an empty string or 0, while an explicit
     * null for shareType stays null.
     */
    data class StudyReportGuideShare(
        @SerializedName("desc")
        val desc: String = "",
        @SerializedName("link")
        val link: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("imgUrl")
        val imgUrl: String = "",

        @SerializedName("schemeUrl")
        var schemeUrl: String = "",

        @SerializedName("shareType")
        var shareType: Int? = 0

    ) : Serializable
}
