/*
 * Reads and writes runtime settings. The open-all-courses flag and the selected backend
 * environment are persisted in the config MMKV store. The audit, visitor-mode and HW-login flags
 * live only in memory and reset when the process restarts. Stored values are honoured only when
 * AppConfig.APP_ENV is DEVELOP, TEST or BETA; any other build environment forces false and
 * RELEASSE.
 */
package com.ixtavan.common_library.app

import com.ixtavan.common_library.mmkv.MMKVManager
import com.tencent.mmkv.MMKV

class AppConfigManager {
    companion object {
        const val DEVELOP = 0
        const val TEST = 1
        const val BETA = 2
        const val RELEASSE = 3

        /**
         * Fetched once, when the companion is first used, and shared by every getter and setter.
         */
        private val configStore: MMKV = MMKVManager.getConfigMMKV()

        private var environmentValue = 0
        private var openAllCourseFlag = false
        private var isAuditFlag = false
        private var openVisitorFlag = false //是否开启游客模式
        private var isShowHWLoginFlag = false //是否显示华为登录按钮

        private const val KEY_FOR_OPEN_ALL = "open_all"
        private const val KEY_FOR_ENVIRONMENT = "environment"

        fun getOpenAllCourse(): Boolean {
            // Example: with APP_ENV 3 this returns false whatever is stored. With APP_ENV 1 it
            // returns the stored flag, or false if nothing is stored.
            return when (AppConfig.APP_ENV) {
                DEVELOP -> configStore.decodeBool(KEY_FOR_OPEN_ALL, false)
                TEST -> configStore.decodeBool(KEY_FOR_OPEN_ALL, false)
                BETA -> configStore.decodeBool(KEY_FOR_OPEN_ALL, false)
                else -> false
            }
        }

        fun setOpenAllCourse(value: Boolean) {
            openAllCourseFlag = value
            // This stored value is what getOpenAllCourse reads back.
            configStore.encode(KEY_FOR_OPEN_ALL, value)
        }

        fun getEnvironment(): Int {
            return when (AppConfig.APP_ENV) {
                // When nothing is stored, the default equals the build environment. For example,
                // with APP_ENV TEST and nothing stored, the result is 1.
                DEVELOP -> configStore.getInt(KEY_FOR_ENVIRONMENT, DEVELOP)
                TEST -> configStore.getInt(KEY_FOR_ENVIRONMENT, TEST)
                BETA -> configStore.getInt(KEY_FOR_ENVIRONMENT, BETA)
                else -> RELEASSE
            }
        }

        fun setEnvironment(value: Int) {
            environmentValue = value
            // Written through MMKV's SharedPreferences-style editor under the same key
            // getEnvironment reads.
            configStore.edit().putInt(KEY_FOR_ENVIRONMENT, value).apply()
        }

        fun isAudit(): Boolean {
            return isAuditFlag
        }

        fun setAudit(value: Boolean) {
            isAuditFlag = value
        }


        fun getOpenVisitor(): Boolean {
            return openVisitorFlag
        }

        fun setOpenVisitor(value: Boolean) {
            openVisitorFlag = value
        }


        fun isShowHWLogin(): Boolean {
            return isShowHWLoginFlag
        }

        fun setShowHWLogin(value: Boolean) {
            isShowHWLoginFlag = value
        }
    }

}
