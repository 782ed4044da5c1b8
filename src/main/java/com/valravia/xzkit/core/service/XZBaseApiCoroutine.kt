/*
 * Turns the callback-based request methods of XZBaseApi into suspending functions that return the
 * XZResult handed to the callback. Each wrapper starts the request inside
 * suspendCancellableCoroutine, resumes the coroutine from the callback, and cancels the returned
 * request if the coroutine is cancelled. An exception thrown while starting the request leaves the
 * block and reaches the caller directly, not as a result.
 */
package com.valravia.xzkit.core.service

import com.valravia.xzkit.core.network.XZHttpMethod
import com.valravia.xzkit.core.network.XZResult
import com.lantelor.base.log.XZLog
import java.io.File
import java.lang.reflect.Type
import java.net.MalformedURLException
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * @see XZBaseApi.post
 */
@Throws(MalformedURLException::class)
suspend fun XZBaseApi.awaitPost(api: String, parameters: Map<String, Any>?): XZResult<Unit, Exception> {
    // The callback may resume only once, because a second resume of the same continuation throws.
    // A resume that arrives after cancellation is ignored.
    return suspendCancellableCoroutine { continuation ->
        val request = post(api, parameters) { result ->
            continuation.resume(result)
        }
        // Registered after the request exists because the handler needs it. If the coroutine is
        // already cancelled by now, the handler runs at once.
        continuation.invokeOnCancellation {
            try {
                request.cancel()
            } catch (t: Throwable) {
                // Logged instead of rethrown, so a failing cancel does not escape the cancellation
                // handler.
                XZLog.e(TAG, t)
            }
        }
    }
}

/**
 * @see XZBaseApi.post
 */
@Throws(MalformedURLException::class)
suspend fun <T> XZBaseApi.awaitPost(
    api: String,
    ofType: Type,
    parameters: Map<String, Any>?
): XZResult<T, Exception> {
    // Same suspend-and-resume pattern as the untyped awaitPost, with T chosen by the caller and
    // passed to post along with ofType.
    return suspendCancellableCoroutine { continuation ->
        val request = post<T>(api, ofType, parameters) { result ->
            continuation.resume(result)
        }
        continuation.invokeOnCancellation {
            try {
                request.cancel()
            } catch (t: Throwable) {
                XZLog.e(TAG, t)
            }
        }
    }
}

/**
 * @see XZBaseApi.get
 */
@Throws(MalformedURLException::class)
suspend fun <T> XZBaseApi.awaitGet(
    api: String,
    ofType: Type,
    parameters: Map<String, Any>?
): XZResult<T, Exception> {
    // GET counterpart of the typed awaitPost.
    return suspendCancellableCoroutine { continuation ->
        val request = get<T>(api, ofType, parameters) { result ->
            continuation.resume(result)
        }
        continuation.invokeOnCancellation {
            try {
                request.cancel()
            } catch (t: Throwable) {
                XZLog.e(TAG, t)
            }
        }
    }
}

/**
 * @see XZBaseApi.upload
 */
@Throws(MalformedURLException::class)
suspend fun <T : Any> XZBaseApi.awaitUpload(
    api: String,
    file: File,
    ofType: KClass<T>,
    getParameters: Map<String, Any>? = null,
    headers: Map<String, String>? = null
): XZResult<T, Exception> {
    // getParameters and headers default to null, so a call may pass only api, file and ofType.
    return suspendCancellableCoroutine { continuation ->
        val request = upload(api, file, ofType, getParameters, headers) { result ->
            continuation.resume(result)
        }
        continuation.invokeOnCancellation {
            try {
                request.cancel()
            } catch (t: Throwable) {
                XZLog.e(TAG, t)
            }
        }
    }
}

/**
 * @see XZBaseApi.uploadWithForm
 */
@Throws(MalformedURLException::class)
suspend fun <T : Any> XZBaseApi.awaitUploadWithForm(
    api: String,
    file: File,
    ofType: KClass<T>,
    parameters: Map<String, Any>? = null,
    headers: Map<String, String>? = null
): XZResult<T, Exception> {
    return suspendCancellableCoroutine { continuation ->
        val request = uploadWithForm(api, file, ofType, parameters, headers) { result ->
            continuation.resume(result)
        }
        continuation.invokeOnCancellation {
            try {
                request.cancel()
            } catch (t: Throwable) {
                XZLog.e(TAG, t)
            }
        }
    }
}

/**
 * @see XZBaseApi.download
 */
@Throws(MalformedURLException::class)
suspend fun XZBaseApi.awaitDownload(
    api: String,
    toFile: File,
    method: XZHttpMethod = XZHttpMethod.GET,
    parameters: Map<String, Any>?,
    downloadProgress: ((Long, Long) -> Unit)? = null,
): XZResult<File, Exception> {
    // method has a default but comes before the required parameters, so a caller that leaves out
    // method must name parameters.
    return suspendCancellableCoroutine { continuation ->
        val request = download(api, toFile, method, parameters, downloadProgress) { result ->
            continuation.resume(result)
        }
        continuation.invokeOnCancellation {
            try {
                request.cancel()
            } catch (t: Throwable) {
                XZLog.e(TAG, t)
            }
        }
    }
}

/**
 * File-private tag for every cancel-failure log entry above.
 */
private const val TAG = "XZBaseApiCoroutine"
