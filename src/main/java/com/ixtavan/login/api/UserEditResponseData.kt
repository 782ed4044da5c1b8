/*
 * Gson-mapped edit response holding user info, an optional extra-data map, and a course level
 * whose constructor default is zero.
 */
package com.ixtavan.login.api

import com.ixtavan.user.UserInfo
import com.google.gson.annotations.SerializedName

data class UserEditResponseData(
    @SerializedName("userInfo")
    val userInfo: UserInfo,
    @SerializedName("extInfo")
    val extInfo: Map<String, Any>?,
    @SerializedName("courseLevel")
    val courseLevel: Int = 0,
)
