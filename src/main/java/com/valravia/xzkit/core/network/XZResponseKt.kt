/*
 * Transforms a response's result while keeping its request and raw response.
 */
@file:JvmName("XZResponseKt")

package com.valravia.xzkit.core.network

fun <V, E : Exception, R> XZResponse<V, E>.map(transform: (V) -> R): XZResponse<R, E> {
    val result: XZResult<R, E> = when (result) {
        is Success -> Success(transform(result.value))
        is Failure -> Failure(result.exception)
    }
    return XZResponse(result, request, response)
}

/**
 * Unlike map, the transform sees the whole result and may turn a success into a failure.
 */
fun <V, E : Exception, R> XZResponse<V, E>.mapResult(transform: (XZResult<V, E>) -> XZResult<R, E>): XZResponse<R, E> {
    return XZResponse(transform(result), request, response)
}
