/*
 * An exception that carries a numeric server error code with its texts.
 */
package com.valravia.xzkit.core.service

open class XZServerFailureException(
    val code: Long,
    override val message: String = "",
    val stackMessage: String = ""
) : Exception(message)
