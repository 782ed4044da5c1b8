/*
 * Callback that DownloadUtils invokes with the Uri of a finished download.
 */
package com.ixtavan.maodouldiom.resource.utils

import android.net.Uri

interface IDownloadlister {
    fun success(uri: Uri)
}
