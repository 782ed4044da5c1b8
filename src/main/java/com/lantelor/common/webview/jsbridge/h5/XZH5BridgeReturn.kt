/*
 * Generic reply wrapper that holds a status code, optional data and two message texts.
 */
package com.lantelor.common.webview.jsbridge.h5

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

// h5 返回结果对象

open class XZH5BridgeReturn<T : Any>(
    // default success
    val code: Long = XZH5BridgeCode.SUCCESS,
    val data: T?,
    val message: String = "",
    val stackMessage: String = ""
) {

    /**
     * The no-argument form gives a success reply with null data.
     */
    constructor() : this(XZH5BridgeCode.SUCCESS, null)

    // 获取泛型类型
    fun getGenericType(): Type {
        val type: Type = (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[0]
        return type
    }

}
