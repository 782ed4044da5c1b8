/*
 * Serializable pair of needUpload, which has no default and must always be passed, and an index
 * defaulting to zero.
 */
package com.ixtavan.maodou.cocos.vo

import java.io.Serializable

data class CWJSRecordModel(
    val needUpload: Int,
    val index: Int = 0
) : Serializable
