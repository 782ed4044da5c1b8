/*
 * Describes a request that can be canceled and exposes its state, URL, headers and tag.
 */
package com.valravia.xzkit.core.network

interface XZRequest : XZCancellable {

    fun isCanceled(): Boolean

    fun isExecuted(): Boolean

    val headers: Map<String, String>

    fun getUrl(): String

    fun header(name: String): String?

    fun tag(): Any?
}
