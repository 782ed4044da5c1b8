/*
 * Serializable index and score pair whose Gson field names match the property names, and score
 * defaults to 1.
 */
package com.ixtavan.maodou.cocos.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CWJSScoreModel(
    @SerializedName("index")
    val index: Int = 0,

    @SerializedName("score")
    val score: Int = 1) : Serializable {
}
