/*
 * Defines the server response envelope and helpers around XZResult for reading a generic Type at
 * runtime, getting a server error code, and showing a failure as a tip. typeReference captures T
 * through an anonymous subclass whose superclass keeps the type argument.
 */
package com.valravia.xzkit.core.service

import java.io.Serializable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import com.valravia.xzkit.R
import com.valravia.xzkit.core.application.application
import com.valravia.xzkit.core.network.Failure
import com.valravia.xzkit.core.network.XZHttpStatusException
import com.valravia.xzkit.core.network.XZNoNetworkException
import com.valravia.xzkit.core.network.XZResult
import com.valravia.xzkit.widgets.tip.XZTip
import java.net.SocketTimeoutException

open class XZServerReturn<T>(
    val code: Long?,
    val data: T?,
    val message: String = "",
    val stackMessage: String = ""
) : Serializable {
    /**
     * get generic type
     */
    val genericType: Type
        get() {
            // Works only on a subclass that fixes T, such as the object from typeReference. A
            // plain XZServerReturn instance has no parameterized superclass, so the cast fails.
            val type = (javaClass.genericSuperclass as ParameterizedType)
            return type.actualTypeArguments[0]
        }

    constructor() : this(0L, null)
}

/**
 * 获取泛型的Type
 */
inline fun <reified T> typeReference(): Type = object : XZServerReturn<T>() {}.genericType

/**
 * 用来获取开发定义的服务器错误码
 */
fun <V, E : Exception> XZResult<V, E>.failureCodeOrNull(): Long? {
    // Returns null for successes and for failures of any other exception type.
    if (this is Failure && exception is XZServerFailureException) {
        return exception.code
    }
    return null
}

/**
 * 接口失败统一处理
 */
fun <V, E : Exception> XZResult<V, E>.show(defaultTip: String = application.getString(R.string.xzk_network_default_tip)) {
    // Must only be called on a Failure, so a success fails this check.
    require(this is Failure) { "" }
    // 状态码错误处理
    val message = when (exception) {
        is XZHttpStatusException -> {
            // Only status 500 gets its own text, and every other status shows defaultTip.
            if (exception.code == 500) application.getString(R.string.xzk_server_error) else defaultTip
        }
        is XZServerFailureException -> {
            exception.message
        }
        is XZNoNetworkException -> {
            application.getString(R.string.xzk_no_network)
        }
        is SocketTimeoutException -> {
            application.getString(R.string.xzk_network_timeout)
        }
        is XZError -> {
            if (exception.userVisible) exception.message else defaultTip
        }
        else -> {
            defaultTip
        }
    }
    // Example: an XZServerFailureException with an empty message, or a user-visible XZError with a
    // null message, shows defaultTip.
    if (message.isNullOrBlank()) {
        XZTip.show(defaultTip)
    } else {
        XZTip.show(message)
    }
}
