package com.ixtavan.maodouldiom.resource.manager

/**
 * A resource to download from [url] into [filePath], checked against [md5] when one is given.
 */
class RemoteResource : BaseResource() {
    var url: String = ""
    var md5: String = ""
    var version: String = ""
    /** Unpack the downloaded zip next to it, into a folder named after it without extension. */
    var needUnzip: Boolean = false
    /** Take a file already at [filePath] whose md5 matches instead of downloading again. */
    var useCache: Boolean = false
    var filePath: String? = null
    /** Where the file goes when no [filePath] is given. */
    var downloadDirectory: DownloadDirectory = DownloadDirectory.DOCUMENT

    enum class DownloadDirectory {
        /** the app's files folder */
        DOCUMENT,
        /** the app's external files folder, or the files folder when there is none */
        APP
    }
}
