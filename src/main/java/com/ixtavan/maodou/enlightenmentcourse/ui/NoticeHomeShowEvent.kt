/*
 * A plain event object that holds a single mutable isShow flag.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

class NoticeHomeShowEvent(var isShow: Boolean)
