/*
 * Describes one resource entry, filled by Gson from server JSON and stored as a Room row in table
 * "resource".
 */
package com.ixtavan.maodouldiom.resource.bean

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * An id of 0 lets Room generate the key on insert; some property names differ from their JSON
 * keys, such as url from "downloadUrl" and typeName from "appId".
 */
@Entity(tableName = "resource")
data class DynamicResource(
    @PrimaryKey(autoGenerate = true) @SerializedName("id") val id: Int = 0,
    @SerializedName("uid") val uid: String? = "0",
    @SerializedName("resource") val resource: String? = "resource",
    @SerializedName("version") val version: String = "0",
    @SerializedName("downloadUrl") val url: String = "url",
    @SerializedName("appId") val typeName: String = "typeName",
    @SerializedName("time")var time: String? = "",
    @SerializedName("fileMd5") val md5: String? = "",
    @SerializedName("upgradeType") val uploadType: Int = UPLOAD_TYPE_NONE,
    @SerializedName("upgradeTitle") val upgradeTitle: String? = "",
    @SerializedName("upgradeContent") val upgradeContent: String? = ""
) : Serializable
