/*
 * Adds shared parameters, a signature and a token header to outgoing OkHttp requests. intercept
 * first checks the host, and matching hosts pass through untouched. GET requests get the common
 * parameters merged into the query string, and form POSTs get them merged into a rebuilt body,
 * each followed by a sign computed by HttpUtils.getSign. Other POSTs get only the header.
 * mCommonParams is per-instance state refreshed before each injection.
 */
package com.ixtavan.network.http.interceptor

import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.network.http.constant.CommonParams
import com.ixtavan.network.http.utils.HttpUtils
import com.ixtavan.user.UserInfo
import java.io.IOException
import java.util.Locale
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 公共参数拦截器
 */
class ApiInterceptor : Interceptor {

    companion object {
        const val TAG = "ApiInterceptor"
        const val AUTHORIZATION_HEADER = "utoken"
        const val SIGN = "sign"
    }

    /**
     * Starts as a copy of CommonParams.toMap(); uid, did and deviceModel are overwritten on every
     * injection, so the latest stored values are used.
     */
    private val mCommonParams: MutableMap<String, String> = CommonParams.toMap().toMutableMap()

    /**
     * 注入公共参数，生成签名
     */
    private fun injectParamsIntoUrl(request: Request): Request {
        val paramsMap: MutableMap<String, String?> = mutableMapOf()
        val httpUrl = request.url
        httpUrl.queryParameterNames.forEach {
            paramsMap[it] = httpUrl.queryParameter(it)
        }

        val newRequestBuilder = request.newRequestBuilder()
        val urlBuilder = httpUrl.newBuilder()
        // When the stored UserInfo has no uid, an empty string is sent.
        mCommonParams["uid"] = MMKVManager.userMMKV.decodeParcelable<UserInfo>(
            "mmkv_userinfo",
            UserInfo::class.java,
            UserInfo()
        )?.uid ?: ""
        mCommonParams["did"] = CommonParams.did
        mCommonParams["deviceModel"] = CommonParams.deviceModel
        // Removing first keeps one value per common key, so a caller's value of the same name is
        // replaced, and paramsMap is updated to match so the signature sees what the URL carries.
        for ((k, v) in mCommonParams) {
            urlBuilder.removeAllQueryParameters(k)
            urlBuilder.addQueryParameter(k, v)
            paramsMap[k] = v
        }
        val sign = HttpUtils.getSign(paramsMap)
        // sign is appended after signing, so it is not part of the signed map.
        urlBuilder.addQueryParameter(SIGN, sign)

        newRequestBuilder.url(urlBuilder.build())
        return newRequestBuilder.build()
    }

    /**
     * 注入公共字段，生成签名
     */
    private fun injectParamsIntoForm(request: Request): Request? {
        // Any non-form body yields null, and intercept then adds only the header.
        if (request.body is FormBody) {
            val body = request.body as FormBody
            val newFormBodyBuilder = FormBody.Builder()
            val paramsMap: MutableMap<String, String?> = mutableMapOf()
            mCommonParams["uid"] = MMKVManager.userMMKV.decodeParcelable<UserInfo>(
                "mmkv_userinfo",
                UserInfo::class.java,
                UserInfo()
            )?.uid ?: ""
            mCommonParams["did"] = CommonParams.did
            mCommonParams["deviceModel"] = CommonParams.deviceModel
            for ((k, v) in mCommonParams) {
                newFormBodyBuilder.add(k, v)
                paramsMap[k] = v
            }
            for (i in 0 until body.size) {
                // Fields named like a common parameter are dropped so the common value wins, e.g.
                // uid=5&page=2 keeps page=2 plus the stored uid. The signed map uses decoded
                // values while the body keeps encoded ones.
                if (!mCommonParams.containsKey(body.name(i))) {
                    newFormBodyBuilder.addEncoded(body.encodedName(i), body.encodedValue(i))
                    paramsMap[body.name(i)] = body.value(i)
                }
            }
            val sign = HttpUtils.getSign(paramsMap)
            newFormBodyBuilder.add(SIGN, sign)
            val newBuilder: Request.Builder = request.newRequestBuilder()
            return newBuilder.post(newFormBodyBuilder.build()).build()
        }
        return null
    }

    private fun Request.newRequestBuilder(): Request.Builder {
        // addHeader appends rather than replaces an existing utoken header.
        return newBuilder().addHeader(AUTHORIZATION_HEADER, MMKVManager.token)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        if (checkHost(request)) {
            return chain.proceed(request)
        }
        // Matching is case-insensitive; methods other than GET and POST are sent unchanged and
        // without the header.
        when (request.method.uppercase(Locale.ROOT)) {
            "GET" -> {
                request = injectParamsIntoUrl(request)
            }

            "POST" -> {
                val formRequest = injectParamsIntoForm(request)
                request = if (formRequest == null) {
                    request.newRequestBuilder().build()
                } else {
                    formRequest
                }
            }

            else -> {
            }
        }
        return chain.proceed(request)
    }

    private fun checkHost(request: Request): Boolean {
        val ignoreHostList = listOf("weixin")
        val host = request.url.host
        for (i in ignoreHostList) {
            // Substring match, so any host containing weixin is skipped, not only an exact name.
            if (host.contains(i)) {
                return true
            }
        }
        return false
    }

}
