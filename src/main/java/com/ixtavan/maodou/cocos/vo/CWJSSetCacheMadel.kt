/*
 * Serializable key and value strings plus an isUserCache flag, defaulting to empty or false.
 */
package com.ixtavan.maodou.cocos.vo

import java.io.Serializable

data class CWJSSetCacheMadel(
    val key: String = "",
    val value:String = "",
    val isUserCache:Boolean = false
) : Serializable
