/*
 * Gives the weights for the fluency, integrity and pronunciation scores. The defaults 0.2, 0.5 and
 * 0.3 add up to 1.0.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import com.google.gson.annotations.SerializedName

data class SpeechWeightConfig constructor(
    // 流利度
    @SerializedName(value = "fluency") val fluency: Double = 0.2,
    // 完整度
    @SerializedName(value = "integrity") val integrity: Double = 0.5,
    // 发音准确度
    @SerializedName(value = "pronunciation") val pronunciation: Double = 0.3
)
