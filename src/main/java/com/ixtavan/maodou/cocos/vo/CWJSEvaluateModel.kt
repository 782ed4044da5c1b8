/*
 * Serializable evaluator settings where duration defaults to 5000 and the other fields default to
 * zero or empty.
 */
package com.ixtavan.maodou.cocos.vo

import java.io.Serializable

data class CWJSEvaluateModel(
    val evaluatorType: Int = 0,
    val duration: Int = 5000,
    val text: String = "",
    val category: Int = 0,
    val index: Int = 0
) : Serializable
