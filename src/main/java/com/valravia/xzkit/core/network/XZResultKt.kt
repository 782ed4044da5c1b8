/*
 * Applies transform only to a success value; a failure keeps its exception.
 */
@file:JvmName("XZResultKt")

package com.valravia.xzkit.core.network

fun <V, E : Exception, R> XZResult<V, E>.map(transform: (V) -> R): XZResult<R, E> {
    return when (this) {
        is Success -> Success(transform(value))
        is Failure -> Failure(exception)
    }
}
