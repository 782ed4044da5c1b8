/*
 * Describes one app within a resource query. The SerializedName keys set the JSON field names, and
 * every field defaults to empty.
 */
package com.ixtavan.maodouldiom.resource.repo

import com.google.gson.annotations.SerializedName

data class ResourceAppParams (
    @SerializedName("appId") var appId: String = "",
    @SerializedName("version") val version: String = "",
    @SerializedName("channel") val channel: String? = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("date") val date: String = "",
    @SerializedName("name") val name: String = ""
)
