/*
 * Pairs a calendar event's numeric id with a string key, defaulting to 0 and an empty string.
 */
package com.valravia.xzkit.common.viewmodel

data class XZCalendarEventMode(
    val eventId:Long = 0,
    val eventKey:String = ""
)
