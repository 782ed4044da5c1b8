package com.valravia.xzkit.core.network

import okhttp3.Response
import java.util.Locale

/**
 * response is null when the call failed before any HTTP response arrived; then headers is empty
 * and code is null.
 */
class XZResponse<out V, out E : Exception>(
    val result: XZResult<V, E>,
    val request: XZDataRequest,
    internal val response: Response?
) {

    // Header names are lower-cased; a later value replaces an earlier one with the same name.
    val headers: Map<String, String> by lazy {
        val map = LinkedHashMap<String, String>()
        response?.headers?.let { headers ->
            for (i in 0 until headers.size) {
                map[headers.name(i).toLowerCase(Locale.US)] = headers.value(i)
            }
        }
        map
    }

    val code = response?.code
}
