/*
 * Serializable event record where eventType defaults to "2" and only attributes may be null.
 */
package com.ixtavan.maodou.cocos.vo

import java.io.Serializable

data class CWJSEventModel(
    val eventKey: String = "",
    val eventId: String = "",
    val eventType: String = "2",
    val attributes: String? = ""
) : Serializable
