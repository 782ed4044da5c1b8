package com.valravia.xzkit.core.service

import java.io.Serializable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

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
            // Works only on a subclass that fixes T, e.g. object : XZServerReturn<User>(). On a
            // plain instance the cast fails.
            val type = (javaClass.genericSuperclass as ParameterizedType)
            return type.actualTypeArguments[0]
        }

    /**
     * No-arg form gives code 0 and null data.
     */
    constructor() : this(0L, null)
}
