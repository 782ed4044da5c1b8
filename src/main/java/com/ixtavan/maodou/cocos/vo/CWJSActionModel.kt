/*
 * Serializable holder of an action's type, key and autoClose value, each defaulted.
 */
package com.ixtavan.maodou.cocos.vo

import java.io.Serializable

data class CWJSActionModel(
    val type: Int = 0,
    val key: String = "",
    val autoClose: Int = 0
) : Serializable
