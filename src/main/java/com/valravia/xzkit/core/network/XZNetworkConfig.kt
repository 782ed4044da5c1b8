/*
 * Supplies default request headers and headers derived from a request's headers.
 */
package com.valravia.xzkit.core.network

interface XZNetworkConfig {

    val defaultHeaders: Map<String, String>

    fun authenticate(requestHeader: Iterable<Pair<String, String>>): Map<String, String>

}
