/*
 * Reads and writes the user's profile, right info and level in the user MMKV store under fixed
 * keys, falling back to defaults when nothing is stored; all live in the companion object so no
 * instance is needed.
 */
package com.ixtavan.user

import android.os.Parcelable

import com.ixtavan.common_library.mmkv.MMKVManager

class UserConstants {
    companion object {
        const val MMKV_USERINFO = "mmkv_userinfo"
        fun getUserInfo(): UserInfo {
            // A missing or undecodable entry yields a fresh UserInfo() rather than null.
            return MMKVManager.getUserMMKV().decodeParcelable(
                MMKV_USERINFO,
                UserInfo::class.java
            ) ?: UserInfo()
        }

        //user right info
        const val MMKV_USER_RIGHT_INFO = "mmkv_user_right_info_v132"

        fun getUserRightInfo(): UserRightInfo {
            return (MMKVManager.getUserMMKV().decodeParcelable(
                MMKV_USER_RIGHT_INFO,
                UserRightInfo::class.java
            ) ?: UserRightInfo()).let {
                // Stored right info with isUsed false is replaced by a default UserRightInfo.
                if (it.isUsed) {
                    it
                } else {
                    UserRightInfo()
                }
            }

        }

        fun setUserRightInfo(userRightInfo: UserRightInfo) {
            MMKVManager.getUserMMKV()
                .encode(MMKV_USER_RIGHT_INFO, userRightInfo as Parcelable)
        }

        //user level
        const val MMKV_USER_LEVEL = "mmkv_user_level"

        /**
         * Returns -1 when no level has been stored.
         */
        fun getUserLevel(): Int {
            return MMKVManager.getUserMMKV().decodeInt(
                MMKV_USER_LEVEL,
                -1
            )
        }

        fun setUserLevel(level: Int) {
            MMKVManager.getUserMMKV().encode(MMKV_USER_LEVEL, level)
        }

        fun getUserHomePageUrl(): String {
            return "ipad-pages/index.html#/learn"
        }
    }
}
