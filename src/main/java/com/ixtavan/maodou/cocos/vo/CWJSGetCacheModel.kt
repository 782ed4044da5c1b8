/*
 * Serializable pair of a cache key and an isUserCache flag, false by default.
 */
package com.ixtavan.maodou.cocos.vo

import java.io.Serializable

data class CWJSGetCacheModel(
    val key : String = "",
    val isUserCache : Boolean = false
) : Serializable
