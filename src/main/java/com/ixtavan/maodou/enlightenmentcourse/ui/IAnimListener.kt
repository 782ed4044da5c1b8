package com.ixtavan.maodou.enlightenmentcourse.ui

/**
 * Told when an animation starts and when it ends (RouteDialogFragment's shake of the parental check).
 */
interface IAnimListener {
    fun onAnimStart()
    fun onAnimEnd()
}
