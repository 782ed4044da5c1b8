/*
 * Request body listing the apps to query. The list starts empty and is mutable, and platform
 * defaults to android.
 */
package com.ixtavan.maodouldiom.resource.repo

import com.google.gson.annotations.SerializedName

data class ResourceQueryParams(
    @SerializedName("apps") val apps: MutableList<ResourceAppParams> = ArrayList(),
    @SerializedName("platform") val platform: String = "android"
)
