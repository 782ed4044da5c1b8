package com.ixtavan.ei.common.http

import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.app.BackendEnv
import com.ixtavan.ei.common.http.constant.HttpConstant
import com.ixtavan.network.http.BackendCallFactroy
import com.ixtavan.network.http.OkhttpUrlInterrceptor
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the main backend: OkHttp with HttpConstant's timeouts and cache,
 * the interceptors of AppConfig (read on every request, so ApiInterceptor added by InitManager
 * after this client was built is still applied), OkhttpUrlInterrceptor (scheme, host and port of
 * the current BackendEnv.apiUrl), BackendCallFactroy as call factory, and the Gson converter.
 */
class BackendService private constructor() {

    companion object {
        @get:JvmName("instanceValue")
        val instance: BackendService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BackendService() }

        @JvmStatic
        fun getInstance(): BackendService = instance
    }

    private val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(HttpConstant.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(HttpConstant.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(HttpConstant.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(AppConfigInterceptors())
            .addInterceptor(OkhttpUrlInterrceptor())
        httpCacheDir()?.let { builder.cache(Cache(it, HttpConstant.MAX_CACHE_SIZE)) }
        builder.build()
    }

    private val retrofit: Retrofit by lazy {
        val apiUrl = BackendEnv.instance.apiUrl
        Retrofit.Builder()
            .baseUrl(if (apiUrl.endsWith("/")) apiUrl else "$apiUrl/")
            .callFactory(BackendCallFactroy(okHttpClient))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> createService(service: Class<T>): T = retrofit.create(service)

    /** The cache lives in the app's cache folder; without an initialised AppConfig there is none. */
    private fun httpCacheDir(): File? = try {
        File(AppConfig.application.cacheDir, "http_cache")
    } catch (e: RuntimeException) {
        null
    }

    /** Runs the request through the interceptors AppConfig holds at the time of the request. */
    private class AppConfigInterceptors : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response =
            ListChain(AppConfig.getInterceptors().toList(), 0, chain, chain.request()).proceed(chain.request())
    }

    private class ListChain(
        private val interceptors: List<Interceptor>,
        private val index: Int,
        private val outer: Interceptor.Chain,
        private val request: Request
    ) : Interceptor.Chain {
        override fun request(): Request = request

        override fun proceed(request: Request): Response =
            if (index < interceptors.size) {
                interceptors[index].intercept(ListChain(interceptors, index + 1, outer, request))
            } else {
                outer.proceed(request)
            }

        override fun connection(): Connection? = outer.connection()
        override fun call(): Call = outer.call()
        override fun connectTimeoutMillis(): Int = outer.connectTimeoutMillis()
        override fun readTimeoutMillis(): Int = outer.readTimeoutMillis()
        override fun writeTimeoutMillis(): Int = outer.writeTimeoutMillis()

        override fun withConnectTimeout(timeout: Int, unit: TimeUnit): Interceptor.Chain =
            ListChain(interceptors, index, outer.withConnectTimeout(timeout, unit), request)

        override fun withReadTimeout(timeout: Int, unit: TimeUnit): Interceptor.Chain =
            ListChain(interceptors, index, outer.withReadTimeout(timeout, unit), request)

        override fun withWriteTimeout(timeout: Int, unit: TimeUnit): Interceptor.Chain =
            ListChain(interceptors, index, outer.withWriteTimeout(timeout, unit), request)
    }
}
