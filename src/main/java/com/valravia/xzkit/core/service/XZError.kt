/*
 * An exception whose userVisible flag decides whether show() displays its message.
 */
package com.valravia.xzkit.core.service

open class XZError(val userVisible: Boolean = false, override val message: String?, override val cause: Throwable? = null)
    : Exception(message, cause) {

    constructor(userVisible: Boolean = false, cause: Throwable) : this(userVisible, cause.message, cause)
}
