/*
 * Holds the exception of a failed XZResult.
 */
package com.valravia.xzkit.core.network

data class Failure<V, E : Exception>(
    val exception: E
) : XZResult<V, E>()
