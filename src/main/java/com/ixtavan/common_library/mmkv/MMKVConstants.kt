/*
 * Key names for values kept in MMKV. MMKVManager uses TOKEN and PRIVATE_PROTOCOL with the user
 * store.
 */
package com.ixtavan.common_library.mmkv

class MMKVConstants {
    companion object {
        const val TOKEN = "token"
        const val PRIVATE_PROTOCOL = "private_protocol"
        const val NEW_USER_REGISTER = "new_user_register"
        const val SHOW_POP_DIALOG_TIME = "show_pop_dialog_time"
        const val PAY_RETAIN_POP = "payRetainPop"
        const val PAY_RETAINAGAIN_POP = "payRetainAgainPop"

        const val APPLICATION_ENV = "APPLICATION_ENV"

    }

}
