/*
 * Audit-configuration payload mapped from JSON by key. Missing keys fall back to the defaults, for
 * example switchFlag 0 and newUserRegister false.
 */
package com.ixtavan.maodou.enlightenmentcourse.bean

import com.google.gson.annotations.SerializedName

data class AuditData(
    @SerializedName("switchFlag") val switchFlag: Int = 0,
    @SerializedName("phone") val phone: String = "",
    @SerializedName("commonUser") val commonUser: Int = 0,
    @SerializedName("newUserRegister") val newUserRegister: Boolean = false
)
