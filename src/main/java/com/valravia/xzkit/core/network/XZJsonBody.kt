/*
 * Sends a map as an OkHttp JSON request body. Gson serialises the map once, lazily. Both the
 * length query and the write go through one routine, so the reported length equals the UTF-8 bytes
 * actually written. A null map gives an empty body.
 */
package com.valravia.xzkit.core.network

import com.google.gson.Gson
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink

class XZJsonBody(private val params: Map<String, Any>?) : RequestBody() {

    // JSON string lazy init
    private val jsonString: String by lazy {
        if (params == null) {
            ""
        } else {
            Gson().toJson(params)
        }
    }

    override fun contentType(): MediaType? = CONTENT_TYPE

    override fun contentLength(): Long = writeOrCountBytes(null, true)

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        writeOrCountBytes(sink, false)
    }

    /**
     * When counting, it writes into a scratch Buffer and returns its size; for example, {"a":1}
     * counts 7 bytes. When writing, it returns 0.
     */
    private fun writeOrCountBytes(sink: BufferedSink?, countBytes: Boolean): Long {
        var byteCount = 0L
        val buffer: Buffer = if (countBytes) {
            Buffer()
        } else {
            // Only writeTo passes false, and it always supplies a sink, so this assertion holds.
            sink!!.buffer
        }
        buffer.writeUtf8(jsonString)
        if (countBytes) {
            byteCount = buffer.size
            buffer.clear()
        }
        return byteCount
    }

    override fun toString(): String {
        "application/json".toMediaTypeOrNull()
        return jsonString
    }

    companion object {
        private val CONTENT_TYPE: MediaType? = "application/json".toMediaTypeOrNull()
    }
}
