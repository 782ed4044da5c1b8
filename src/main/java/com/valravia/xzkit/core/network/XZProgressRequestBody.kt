/*
 * Wraps another request body so that an upload reports its progress. Every metadata call is passed
 * straight to the wrapped body, and writeTo routes the bytes through a counting sink that invokes
 * the callback after each write.
 */
package com.valravia.xzkit.core.network

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer
import java.io.IOException

internal class XZProgressRequestBody(
    internal val requestBody: RequestBody,
    private val uploadProgress: ((bytesWritten: Long, contentLength: Long) -> Unit)?
) : RequestBody() {

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun isDuplex(): Boolean {
        return requestBody.isDuplex()
    }

    override fun isOneShot(): Boolean {
        return requestBody.isOneShot()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // Flush before returning, otherwise bytes still held in this buffer never reach the
        // network or the count.
        val bufferedSink = sink(sink).buffer()
        requestBody.writeTo(bufferedSink)
        bufferedSink.flush()
        bufferedSink.closeQuietly()
    }

    private fun sink(sink: Sink): Sink = object : ForwardingSink(sink) {

        var bytesWritten: Long = 0L
        var contentLength: Long = 0L

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            // The length is looked up on the first write and then kept. For example, writes of
            // 8192, 8192 and 3616 bytes report 8192, 16384 and 20000.
            if (contentLength == 0L) {
                contentLength = this@XZProgressRequestBody.contentLength()
            }
            bytesWritten += byteCount
            uploadProgress?.invoke(bytesWritten, contentLength)
        }
    }
}
