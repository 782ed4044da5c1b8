/*
 * Keeps a single shared registry from an API class's name to its implementation object, so callers
 * register an implementation under its API class and later fetch it with the same class, getting
 * null when none was registered.
 */
package com.valravia.xzkit.core.module

import com.lantelor.base.log.XZLog
import java.util.concurrent.ConcurrentHashMap

class XZModuleServiceLoader private constructor() {

    companion object {
        private const val TAG = "XZBizApiLoader"
        val instance: XZModuleServiceLoader by lazy { XZModuleServiceLoader() }
    }

    /**
     * key: apiClazz name,
     * value: impl
     */
    private val serviceMap = ConcurrentHashMap<String, Any>()

    /**
     * 注册
     */
    fun <T : Any> register(apiClazz: Class<T>, apiImpl: T) {
        XZLog.w(TAG) {"register ${apiClazz.name} : $apiImpl " }
        // A second registration under the same class name replaces the earlier implementation.
        serviceMap[apiClazz.name] = apiImpl
    }

    /**
     * 获取
     */
    operator fun <T> get(apiClazz: Class<T>): T? {
        // Lookup uses only the class name, so a different class object with an identical name
        // finds the same entry.
        return (serviceMap[apiClazz.name] as? T).also {
            XZLog.w(TAG) { "get ${apiClazz.name} = $it"}
        }
    }

}
