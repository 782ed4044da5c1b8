/*
 * Event that carries a bottom-bar menu position for MainScene to select.
 */
package com.ixtavan.maodou.enlightenmentcourse.scene

class ChangeTabEvent(val index: Int)
