package com.ixtavan.maodou.enlightenmentcourse.js

/**
 * 是否能滚动EVENT
 */
class OnScrollEvent(val isScroll: Boolean) {
}
