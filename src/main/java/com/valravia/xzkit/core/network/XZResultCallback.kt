/*
 * Turns an OkHttp call's outcome into an XZResponse for onResultBack. Transport errors,
 * non-success statuses and exceptions from the subclass's buildResult all become failures, while a
 * call canceled at any point gets no callback.
 */
package com.valravia.xzkit.core.network

import com.lantelor.base.log.XZLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.io.use

internal abstract class XZResultCallback<T>(
    private val request: XZDataRequest
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        if (call.isCanceled()) {
            return
        }
        val result = Failure<T, Exception>(e)
        onResultBack(XZResponse(result, request, null))
    }

    override fun onResponse(call: Call, response: Response) {
        if (call.isCanceled()) {
            response.close()
            return
        }
        val downloadProgress = request.downloadProgress
        // The body is wrapped so that reading it inside buildResult reports download progress.
        val newResponse = response.body?.let {
            val body = XZProgressResponseBody(it, downloadProgress)
            response.newBuilder().body(body).build()
        } ?: response
        // use closes the response after onResultBack returns, so its body must be read before
        // then.
        newResponse.use {
            val result = if (it.isSuccessful) {
                try {
                    buildResult(call, it)
                } catch (e: Exception) {
                    XZLog.e("XZResultCallback", e)
                    Failure(e)
                }
            } else {
                val message = it.message
                Failure(XZHttpStatusException(it.code, message))
            }
            // This is checked again because the call may be canceled while the body was being
            // read.
            if (call.isCanceled()) {
                return
            }
            onResultBack(XZResponse(result, request, it))
        }
    }

    abstract fun buildResult(call: Call, response: Response): XZResult<T, Exception>

    abstract fun onResultBack(response: XZResponse<T, Exception>)
}
