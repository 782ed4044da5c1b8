package com.ixtavan.ei.common.http

import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.app.BackendEnv
import com.ixtavan.ei.common.http.constant.HttpConstant
import com.ixtavan.network.http.OkhttpUrlInterrceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Makes the Retrofit services of the app's backend. Each service gets a client built when it is
 * created, with the interceptors AppConfig holds at that moment (ApiInterceptor: common params,
 * sign, utoken) and OkhttpUrlInterrceptor, which sends every request to BackendEnv's current apiUrl.
 */
class BackendService private constructor() {

    companion object {
        private val service: BackendService by lazy { BackendService() }

        @JvmStatic
        fun getInstance(): BackendService = service

        val instance: BackendService
            @JvmName("instance") get() = service
    }

    fun <T> createService(service: Class<T>): T {
        val client = OkHttpClient.Builder()
            .connectTimeout(HttpConstant.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(HttpConstant.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(HttpConstant.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .apply { AppConfig.getInterceptors().forEach { addInterceptor(it) } }
            .addInterceptor(OkhttpUrlInterrceptor())
            .build()
        return Retrofit.Builder()
            .baseUrl(BackendEnv.instance.apiUrl.trimEnd('/') + "/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }
}
