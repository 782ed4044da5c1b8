/*
 * Holds an image url and an audio string mapped by Gson. It is Serializable, and its toString
 * shows both values.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PayPopBean(
    @SerializedName("imageUrl")
    val imageUrl: String = "",
    @SerializedName("audio")
    val audio: String = ""
) : Serializable{
    override fun toString(): String {
        return "PayPopBean(imageUrl='$imageUrl', audio='$audio')"
    }
}
