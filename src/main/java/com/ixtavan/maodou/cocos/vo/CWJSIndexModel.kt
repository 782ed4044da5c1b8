/*
 * Serializable wrapper around one index value, which defaults to zero.
 */
package com.ixtavan.maodou.cocos.vo

import java.io.Serializable

data class CWJSIndexModel(
    val index : Int = 0
) : Serializable
