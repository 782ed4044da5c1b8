/*
 * Builds backend host URLs from one shared suffix and keeps one lazily created instance. Its
 * apiUrl is persisted in the config MMKV store under "APPLICATION_ENV". Reading apiUrl always goes
 * to the store and falls back to the online host when nothing is saved, so the backing field
 * matters only to the setter, which also logs the new value.
 */
package com.ixtavan.common_library.app

import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.XLog

class BackendEnv {

    companion object {
        // Base API Host Suffix
        const val API_HOST_SUFFIX = "service.example"

        // Hosts
        //测试
        const val IDIOM_DEVELOP = "https://test-app.$API_HOST_SUFFIX"
        /**
         * The develop and beta constants point at the same test host.
         */
        const val IDIOM_BETA = "https://test-app.$API_HOST_SUFFIX"

        //线上
        const val IDIOM_ONLINE = "https://app.$API_HOST_SUFFIX"

        //日志上传地址
        const val LOG_TEST = "https://test-log.$API_HOST_SUFFIX/logan/upload.json"
        const val LOG_ONLINE = "https://log.$API_HOST_SUFFIX/logan/upload.json"

        val instance: BackendEnv by lazy {
            BackendEnv()
        }

        // Default API Url
        private const val DEFAULT_API_URL = IDIOM_ONLINE

        var ISSH : Int = 0

    }

    var apiUrl: String = DEFAULT_API_URL
        get() {
            // Example: after apiUrl is set to IDIOM_DEVELOP, this returns that host, and it still
            // does after a restart because it comes from the store.
            return MMKVManager.getConfigMMKV().decodeString("APPLICATION_ENV") ?: DEFAULT_API_URL
        }
        set(value) {
            field = value
            XLog.d("BackendEnv", "apiUrl : " + value)
            MMKVManager.getConfigMMKV().encode("APPLICATION_ENV", value)
        }
}
