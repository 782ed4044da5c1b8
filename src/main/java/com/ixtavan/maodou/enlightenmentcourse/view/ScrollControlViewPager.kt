/*
 * A ViewPager whose paging can be switched off through isScrollble.
 */
package com.ixtavan.maodou.enlightenmentcourse.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ScrollControlViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {
    var isScrollble = true

    /**
     * When paging is off, touches are consumed without moving the pages.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!isScrollble)
            return true
        return super.onTouchEvent(ev)
    }

    /**
     * Not intercepting lets child views still receive touches while paging is off.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!isScrollble)
            return false
        return super.onInterceptTouchEvent(ev)
    }
}
