/*
 * Carries an HTTP status code and its message as an unchecked exception.
 */
package com.valravia.xzkit.core.network

class XZHttpStatusException(
    val code: Int,
    override val message: String
) : RuntimeException(message)
