package com.ixtavan.maodouldiom.resource.bean

/**
 * Every property is mutable and has a default; only fileName may be null.
 */
data class ResourceType(
        var typeId: Int = 0,
        var typeName: String = "typeName",
        var zipPath: String = "zipPath",
        var fileName: String? = "")
