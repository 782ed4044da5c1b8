/*
 * Gson reads the JSON "auth" field into auth, which defaults to empty.
 */
package com.ixtavan.maodou.enlightenmentcourse.repo

import com.google.gson.annotations.SerializedName

data class AuthBean(@SerializedName("auth") var auth: String = "")
