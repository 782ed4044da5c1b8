/*
 * An event holding a tab number, which Gson maps under the key "tab" and which defaults to 0.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import com.google.gson.annotations.SerializedName

data class NewUserGuideEvent(
    @SerializedName("tab")
    var tab: Int = 0,
)
