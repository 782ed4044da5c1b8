/*
 * Holds shared HTTP settings: a 15 timeout, a 50 MiB (1024 × 1024 × 50) cache cap, and cookie and
 * token key names.
 */
package com.ixtavan.ei.common.http.constant

object HttpConstant {

    const val DEFAULT_TIMEOUT = 15L
    const val MAX_CACHE_SIZE = 1024L * 1024L * 50L

    const val SET_COOKIE_KEY = "set-cookie"
    const val COOKIE_NAME = "Cookie"
    const val TOKEN_KEY = "token"
}
