/*
 * Holder of five JSON-keyed fields, all mutable and defaulted, passable as Parcelable or
 * Serializable; whether_phone defaults to 1 and the rest to empty strings.
 */
package com.ixtavan.login.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StagyBean(
    @SerializedName("stagy") var stagy: String = "",
    @SerializedName("whether_phone") var whether_phone: Int = 1,
    @SerializedName("user_tag") var user_tag: String = "",
    @SerializedName("app_id") var app_id: String = "",
    @SerializedName("uid") var uid: String = "",
) : Serializable, Parcelable
