/*
 * Hands out the app's named MMKV stores and wraps the user store's token and private-protocol
 * flag. Each accessor calls MMKV.mmkvWithID on every use instead of caching an instance. MMKV must
 * already be initialized before any of them runs.
 */
package com.ixtavan.common_library.mmkv

import com.tencent.mmkv.MMKV

object MMKVManager {
    const val MMKV_MAIN = "mmkv_main"
    const val MMKV_USER = "mmkv_user"
    const val MMKV_CONFIG = "mmkv_config"
    const val MMKV_COURSE = "mmkv_course"

    fun getMainMMKV(): MMKV {
        return MMKV.mmkvWithID(MMKV_MAIN)
    }

    fun getUserMMKV(): MMKV {
        return MMKV.mmkvWithID(MMKV_USER)
    }

    fun getConfigMMKV(): MMKV {
        return MMKV.mmkvWithID(MMKV_CONFIG)
    }

    /** The same stores for callers that read them as properties. */
    val userMMKV: MMKV @JvmName("userMMKV") get() = getUserMMKV()
    val configMMKV: MMKV @JvmName("configMMKV") get() = getConfigMMKV()

    fun getCourseMMKV(): MMKV {
        return MMKV.mmkvWithID(MMKV_COURSE)
    }

    /**
     * Reads return an empty string when no token is stored, so a missing token and an empty one
     * look the same.
     */
    var token: String
        get() = getUserMMKV().decodeString(MMKVConstants.TOKEN) ?: ""
        set(token) {
            getUserMMKV().encode(MMKVConstants.TOKEN, token)
        }

    fun getPrivateProtocol(): Boolean {
        // Reads false until the key has been written as true.
        return getUserMMKV().decodeBool(MMKVConstants.PRIVATE_PROTOCOL, false)
    }
}
