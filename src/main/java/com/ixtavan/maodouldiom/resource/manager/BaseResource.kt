package com.ixtavan.maodouldiom.resource.manager

import java.io.File

/**
 * A resource of one type (the typeName of the resource_type table) with its database row id.
 */
open class BaseResource {
    var typeName: String = ""
    var id: Int = 0

    /**
     * Events of one fetch: start, progress from 0 to 1, success with its result, or failure with
     * an [ErrorCode].
     */
    interface ResourceListener {
        fun onResourceStart(resource: BaseResource?)
        fun onResourceSuccess(resource: BaseResource?, result: ResourceResult?)
        fun onResourceProgressChanged(resource: BaseResource?, progress: Float)
        fun onResourceFail(resource: BaseResource?, errorCode: Int, msg: String?)
    }

    /** The fetched file, and the folder it was unpacked into when it was unzipped. */
    class ResourceResult(val file: File, val unzipDir: File?)
}
