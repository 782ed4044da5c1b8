/*
 * Wraps a response body so that reading it reports download progress to an optional callback,
 * passing the running total and the wrapped body's declared length.
 */
package com.valravia.xzkit.core.network

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

internal class XZProgressResponseBody(
    private val responseBody: ResponseBody,
    private val downloadProgress: ((totalBytesRead: Long, totalBytesExpectedToRead: Long) -> Unit)?
) : ResponseBody() {

    /**
     * This is built only once, so every source() call returns the same counting source and the
     * total is not reset.
     */
    private val bufferedSource by lazy {
        source(responseBody.source()).buffer()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        return bufferedSource
    }

    private fun source(source: Source): Source = object : ForwardingSource(source) {

        var totalBytesRead: Long = 0L

        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)
            downloadProgress?.let {
                // End of stream returns -1, which is neither counted nor reported.
                if (bytesRead != -1L) {
                    totalBytesRead += bytesRead
                    // The length is -1 when it is unknown.
                    it.invoke(totalBytesRead, responseBody.contentLength())
                }
            }
            return bytesRead
        }
    }
}
