/*
 * Room entity for table "resource_type", keyed by a caller-supplied typeId; zipPath is stored in
 * column "path".
 */
package com.ixtavan.maodouldiom.resource.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "resource_type")
data class ResourceType(
        @PrimaryKey var typeId: Int = 0,
        var typeName: String = "typeName",
        @ColumnInfo(name = "path") var zipPath: String = "zipPath",
        var fileName: String? = "")
