/*
 * Holds the value of a successful XZResult.
 */
package com.valravia.xzkit.core.network

data class Success<V, E : Exception>(
    val value: V
) : XZResult<V, E>()
