/*
 * Serializable wrapper around one pause flag, which is false unless given.
 */
package com.ixtavan.maodou.cocos.vo

import java.io.Serializable

data class CWJSPauseModel(
    val pause: Boolean = false
) : Serializable
