/*
 * Calls one backend whose replies arrive in an envelope carrying code, message, stackMessage and
 * data. Each public method resolves the path against baseURL, merges the default parameters and
 * headers with per-call ones, asks for callbacks on the main thread, and decodes the body as
 * XZServerReturn of the requested type. The decoded reply passes through analyzeResponse, which
 * turns the envelope into a Success or Failure, and then through validateResult. The caller's
 * callback runs only if every validator accepts. Subclasses supply the base URL, the defaults and
 * the validators.
 */
package com.valravia.xzkit.core.service

import com.valravia.xzkit.core.network.Failure
import com.valravia.xzkit.core.network.Success
import com.valravia.xzkit.core.network.XZDataRequest
import com.valravia.xzkit.core.network.XZHttpMethod
import com.valravia.xzkit.core.network.XZNetwork
import com.valravia.xzkit.core.network.XZParameterEncoding
import com.valravia.xzkit.core.network.XZRequest
import com.valravia.xzkit.core.network.XZResponse
import com.valravia.xzkit.core.network.XZResult
import com.squareup.moshi.Types
import java.io.File
import java.lang.reflect.Type
import java.net.URL
import kotlin.reflect.KClass

abstract class XZBaseApi {

    abstract val baseURL: URL
    /**
     * Every call except postJson sends these merged with the per-call map; on duplicate keys the
     * per-call value wins, so defaults {a=1} plus {a=2, b=3} sends {a=2, b=3}.
     */
    abstract val defaultParameters: Map<String, Any>?
    abstract val defaultHeaders: Map<String, String>?
    abstract val resultValidator: List<XZResultValidator>?

    fun post(
        api: String, parameters: Map<String, Any>?,
        serviceBack: ((XZResult<Unit, Exception>) -> Unit)?
    ): XZRequest {
        val url = URL(baseURL, api)
        // Uses the same envelope decoding as the generic methods, with Unit as the data type.
        val type = Types.newParameterizedType(XZServerReturn::class.java, Unit::class.java)
        val parameters = (defaultParameters ?: mapOf()) + (parameters ?: mapOf())

        return XZNetwork.request(url)
            .post(parameters, XZParameterEncoding.JSON)
            .headers(defaultHeaders)
            .callbackOnMainThread()
            .responseModel<XZServerReturn<Unit>>(type) {
                val result = analyzeResponse(it)
                if (validateResult(result)) {
                    serviceBack?.invoke(result)
                }
            }
    }

    /**
     * ofType is the runtime Type used to decode the data field, and nothing ties it to T, so the
     * caller must keep the two matching.
     */
    fun <T> post(
        api: String, ofType: Type, parameters: Map<String, Any>?,
        serviceBack: ((XZResult<T, Exception>) -> Unit)?
    ): XZRequest {
        val url = URL(baseURL, api)
        val type = Types.newParameterizedType(XZServerReturn::class.java, ofType)
        val parameters = (defaultParameters ?: mapOf()) + (parameters ?: mapOf())

        return XZNetwork.request(url)
                .post(parameters, XZParameterEncoding.JSON)
                .headers(defaultHeaders)
            .callbackOnMainThread()
            .responseModel<XZServerReturn<T>>(type) {
                val result = analyzeResponse(it)
                if (validateResult(result)) {
                    serviceBack?.invoke(result)
                }
            }
    }

    fun <T> get(
        api: String, ofType: Type, parameters: Map<String, Any>?,
        serviceBack: ((XZResult<T, Exception>) -> Unit)?
    ): XZRequest {
        val url = URL(baseURL, api)
        val type = Types.newParameterizedType(XZServerReturn::class.java, ofType)

        val parameters = (defaultParameters ?: mapOf()) + (parameters ?: mapOf())

        // Unlike post, the merged parameters go to request(url, parameters) rather than into a
        // JSON body.
        return XZNetwork.request(url, parameters)
                .headers(defaultHeaders)
            .callbackOnMainThread()
            .responseModel<XZServerReturn<T>>(type) {
                val result = analyzeResponse(it)
                if (validateResult(result)) {
                    serviceBack?.invoke(result)
                }
            }
    }


    /**
     * The string is sent as the body unchanged, so defaultParameters are never added here;
     * defaultHeaders still are.
     */
    fun <T> postJson(
        api: String, ofType: Type, json: String,
        serviceBack: ((XZResult<T, Exception>) -> Unit)?
    ): XZRequest {
        val url = URL(baseURL, api)
        val type = Types.newParameterizedType(XZServerReturn::class.java, ofType)
        return XZNetwork.request(url)
                .post(json)
                .headers(defaultHeaders)
            .callbackOnMainThread()
            .responseModel<XZServerReturn<T>>(type) {
                val result = analyzeResponse(it)
                if (validateResult(result)) {
                    serviceBack?.invoke(result)
                }
            }
    }

    fun <T : Any> upload(
        api: String, file: File, ofType: KClass<T>, getParameters: Map<String, Any>? = null,
        headers: Map<String, String>? = null, serviceBack: ((XZResult<T, Exception>) -> Unit)?
    ): XZRequest {
        val url = URL(baseURL, api)
        val type = Types.newParameterizedType(XZServerReturn::class.java, ofType.java)
        val getParameters = (defaultParameters ?: mapOf()) + (getParameters ?: mapOf())
        // Unlike post, get and postJson, caller headers are accepted here and merged over
        // defaultHeaders, with caller values winning on duplicate keys.
        val headers = (defaultHeaders ?: mapOf()) + (headers ?: mapOf())
        // The file is the request body, so the parameters can only travel through request(url,
        // getParameters).
        return XZNetwork.request(url, getParameters)
                .post(file)
                .headers(headers)
            .callbackOnMainThread()
            .responseModel<XZServerReturn<T>>(type) {
                val result = analyzeResponse(it)
                if (validateResult(result)) {
                    serviceBack?.invoke(result)
                }
            }
    }

    fun <T : Any> uploadWithForm(
        api: String, file: File, ofType: KClass<T>, parameters: Map<String, Any>? = null,
        headers: Map<String, String>? = null, serviceBack: ((XZResult<T, Exception>) -> Unit)?
    ): XZRequest {
        val url = URL(baseURL, api)
        val type = Types.newParameterizedType(XZServerReturn::class.java, ofType.java)
        val parameters = (defaultParameters ?: mapOf()) + (parameters ?: mapOf())
        val headers = (defaultHeaders ?: mapOf()) + (headers ?: mapOf())
        return XZNetwork.request(url)
                .post(file, parameters)
                .headers(headers)
            .callbackOnMainThread()
            .responseModel<XZServerReturn<T>>(type) {
                val result = analyzeResponse(it)
                if (validateResult(result)) {
                    serviceBack?.invoke(result)
                }
            }
    }

    fun download(
        api: String,
        toFile: File,
        method: XZHttpMethod = XZHttpMethod.GET,
        parameters: Map<String, Any>?,
        downloadProgress: ((Long, Long) -> Unit)? = null,
        serviceBack: ((XZResult<File, Exception>) -> Unit)?
    ): XZRequest {
        val url = URL(baseURL, api)
        val parameters = (defaultParameters ?: mapOf()) + (parameters ?: mapOf())
        // The when is used as an expression and must be exhaustive, so any new XZHttpMethod value
        // needs a branch here.
        val builder: XZDataRequest.Builder = when (method) {
            XZHttpMethod.GET -> XZNetwork.request(url, parameters)
            XZHttpMethod.POST -> XZNetwork.request(url)
                    .post(parameters, XZParameterEncoding.JSON)
        }
        return builder.headers(defaultHeaders)
                .callbackOnMainThread()
                .downloadProgress { a, b ->
                    downloadProgress?.invoke(a, b)
                }
            .responseFile(toFile) {
                // The file result is not decoded as an envelope, so analyzeResponse is skipped and
                // only the validators apply.
                if (validateResult(it.result)) {
                    serviceBack?.invoke(it.result)
                }
            }
    }

    // Unwraps the server envelope: a non-zero or missing 'code', or missing 'data', becomes a failure.
    private fun <T> analyzeResponse(response: XZResponse<XZServerReturn<T>, Exception>): XZResult<T, Exception> {
        var result: XZResult<T, Exception>? = null
        response.result.let {
            when (it) {
                is Success -> {
                    val success = it.value
                    when {
                        // Order matters: code is checked before data, so a reply with code 5 and
                        // no data reports the server error rather than the missing data; only code
                        // 0 with data gives Success(data).
                        success.code == null -> result = Failure(XZError(false, "Response from Server must contain keys 'code'"))
                        success.code != 0L -> result = Failure(XZServerFailureException(success.code, success.message, success.stackMessage))
                        success.data == null -> result = Failure(XZError(false, "Response from Server must contain keys 'data' when success"))
                        else -> result = Success(success.data)
                    }
                }
                is Failure -> {
                    result = Failure(it.exception)
                }
            }
        }
        // Every branch above assigns result, so the non-null assertion holds as long as the result
        // is a Success or a Failure.
        return result!!
    }

    /**
     * Runs the validators in list order and stops at the first rejection, so later validators
     * never see that result. A null or empty list accepts everything. A rejection means the
     * caller's callback is never invoked for that request.
     */
    private fun <T> validateResult(result: XZResult<T, Exception>): Boolean {
        resultValidator?.forEach {
            val ret = it.validate(result)
            if (!ret) {
                return false
            }
        }
        return true
    }

}

/**
 * A callback type that takes a result with an Any value and an XZError error.
 */
typealias Handler = (result: XZResult<Any, XZError>) -> Unit
