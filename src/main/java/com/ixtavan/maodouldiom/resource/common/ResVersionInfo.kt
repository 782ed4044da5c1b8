/*
 * Holds constants and a lazily created singleton; the class has no state or methods.
 */
package com.ixtavan.maodouldiom.resource.common

/**
 *
 * 维护动态资源版本信息
 */
class ResVersionInfo {

    companion object {
        const val MMKV_NAME = "ResVersionInfo"

        @JvmStatic
        val instance by lazy { ResVersionInfo() }

        //网页预留代码
        const val HOT_RESOURCE_WEB_RES = 1

    }
}
