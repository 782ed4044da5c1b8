/*
 * Turns the builder's callback-style response calls into suspending functions that return the
 * XZResponse directly. Each function starts the request with a callback that resumes the waiting
 * coroutine, and keeps the handle that the call returns. If the coroutine is cancelled while it
 * waits, that handle's cancel() runs. Anything cancel() throws is logged, so it does not escape
 * the cancellation handler.
 */
package com.valravia.xzkit.core.network

import com.lantelor.base.log.XZLog
import java.io.File
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.suspendCancellableCoroutine

suspend inline fun XZDataRequest.Builder.awaitResponseFile(file: File, overwrite: Boolean): XZResponse<File, Exception> =
    suspendCancellableCoroutine { continuation ->
        val cancel = responseFile(file, overwrite) {
            // If the coroutine was already cancelled, kotlinx ignores this resume, so a late
            // response is dropped rather than delivered.
            continuation.resume(it)
        }
        // The request has already started when this is registered. If cancellation happened first,
        // kotlinx runs the handler immediately, so the request is still cancelled.
        continuation.invokeOnCancellation {
            // The handler runs on the cancelling thread, so it catches Throwable and logs it
            // rather than rethrowing there.
            try {
                cancel.cancel()
            } catch (e: Throwable) {
                XZLog.e("XZDataRequestCoroutine", e)
            }
        }
    }

suspend inline fun XZDataRequest.Builder.awaitResponseString(): XZResponse<String, Exception> =
    suspendCancellableCoroutine { continuation ->
        val cancel = responseString {
            continuation.resume(it)
        }
        continuation.invokeOnCancellation {
            try {
                cancel.cancel()
            } catch (e: Throwable) {
                XZLog.e("XZDataRequestCoroutine", e)
            }
        }
    }

suspend inline fun XZDataRequest.Builder.awaitResponseByteArray(): XZResponse<ByteArray, Exception> =
    suspendCancellableCoroutine { continuation ->
        val cancel = responseByteArray {
            continuation.resume(it)
        }
        continuation.invokeOnCancellation {
            try {
                cancel.cancel()
            } catch (e: Throwable) {
                XZLog.e("XZDataRequestCoroutine", e)
            }
        }
    }

suspend inline fun XZDataRequest.Builder.awaitResponseJson(): XZResponse<Any, Exception> =
    suspendCancellableCoroutine { continuation ->
        val cancel = responseJson {
            continuation.resume(it)
        }
        continuation.invokeOnCancellation {
            try {
                cancel.cancel()
            } catch (e: Throwable) {
                XZLog.e("XZDataRequestCoroutine", e)
            }
        }
    }

/**
 * The Type overload accepts generic types such as a List of models. Nothing here checks T against
 * type, so a mismatch surfaces only when the caller uses the value.
 */
suspend inline fun <T> XZDataRequest.Builder.awaitResponseModel(type: Type): XZResponse<T, Exception> =
    suspendCancellableCoroutine { continuation ->
        val cancel = responseModel<T>(type) {
            continuation.resume(it)
        }
        continuation.invokeOnCancellation {
            try {
                cancel.cancel()
            } catch (e: Throwable) {
                XZLog.e("XZDataRequestCoroutine", e)
            }
        }
    }

/**
 * The KClass overload ties the result type to ofClass at compile time, but it cannot express
 * generic types.
 */
suspend inline fun <T : Any> XZDataRequest.Builder.awaitResponseModel(ofClass: KClass<T>): XZResponse<T, Exception> =
    suspendCancellableCoroutine { continuation ->
        val cancel = responseModel(ofClass) {
            continuation.resume(it)
        }
        continuation.invokeOnCancellation {
            try {
                cancel.cancel()
            } catch (e: Throwable) {
                XZLog.e("XZDataRequestCoroutine", e)
            }
        }
    }
