package com.valravia.xzkit.core.network

/**
 * Read-only view of a request; cancelling comes from XZCancellable.
 */
interface XZRequest : XZCancellable {

    val isCanceled: Boolean

    val isExecuted: Boolean

    val headers: Map<String, String>

    val url: String

    fun header(name: String): String?

    fun tag(): Any?
}
