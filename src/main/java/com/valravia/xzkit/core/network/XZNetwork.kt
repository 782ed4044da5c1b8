package com.valravia.xzkit.core.network

import java.net.URL
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * Entry point of the requests: every Builder shares one OkHttpClient.
 */
object XZNetwork {

    val okHttpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    fun request(url: URL): XZDataRequest.Builder {
        return XZDataRequest.Builder(url, okHttpClient)
    }

    /**
     * The parameters go into the query string, each value as its toString().
     */
    fun request(url: URL, parameters: Map<String, Any>?): XZDataRequest.Builder {
        if (parameters.isNullOrEmpty()) {
            return request(url)
        }
        val builder = url.toString().toHttpUrl().newBuilder()
        parameters.forEach { (key, value) ->
            builder.addQueryParameter(key, value.toString())
        }
        return request(builder.build().toUrl())
    }
}
