package com.ixtavan.login.shanyan

import com.google.gson.annotations.SerializedName

/** The result JSON of a successful one-key login (code 1000): the token the server exchanges for a user. */
data class ShanYanToken(
    @SerializedName("token")
    var token: String = ""
)
