/*
 * A ViewPager that can ignore user touch and that sets its height to its tallest child instead of
 * keeping the height it was given. While input is disabled, both touch methods return false, so
 * swipes do nothing but setCurrentItem still works. After the normal measure pass, onMeasure
 * measures the children again at the pager's inner width, keeping the parent's height mode. It
 * then sets the height to the tallest result plus vertical padding.
 */
package com.valravia.xzkit.widgets.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class XZViewPager : ViewPager {

    private var mUserInputEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setUserInputEnabled(enabled: Boolean) {
        mUserInputEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Because of short-circuiting, super is never called while input is disabled, so the pager
        // builds up no drag state from those events.
        return mUserInputEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return mUserInputEnabled && super.onTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // reset the height of the viewpager
        val count = adapter?.count ?: 0
        var maxItemHeight = 0
        val verticalPadding = paddingTop + paddingBottom
        val childWidthSpec = MeasureSpec.makeMeasureSpec(
            (measuredWidth - paddingLeft - paddingRight).coerceAtLeast(0), MeasureSpec.EXACTLY)
        val childHeightSpec = MeasureSpec.makeMeasureSpec(
            (MeasureSpec.getSize(heightMeasureSpec) - verticalPadding).coerceAtLeast(0),
            MeasureSpec.getMode(heightMeasureSpec))

        // The loop runs to the adapter's page count but reads attached children by index;
        // ViewPager keeps only pages near the current one attached, so higher indexes give null,
        // which counts as 0 unless the mode is EXACTLY.
        for (index in 0 until count) {
            val child = getChildAt(index)
            if (child != null) {
                // Measuring again here makes measuredHeight reflect the pager's inner width before
                // measureHeight reads it.
                child.measure(childWidthSpec, childHeightSpec)
            }

            val childHeight = measureHeight(childHeightSpec, child)

            // 找出viewpager中最高的布局进行viewpager大小的设置
            if (maxItemHeight < childHeight) {
                maxItemHeight = childHeight
            }
        }

        // With no adapter or zero pages the pager's height becomes its vertical padding.
        setMeasuredDimension(measuredWidth, maxItemHeight + verticalPadding)
    }

    private fun measureHeight(measureSpec: Int, view: View?): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        var specSize = MeasureSpec.getSize(measureSpec)
        // With EXACTLY 500 and padding 10+10, every child reports 480 and the pager stays 500;
        // with AT_MOST 500, a 600px child is capped at 480; with UNSPECIFIED, the child's own
        // measured height is used.
        if (specMode != MeasureSpec.EXACTLY) {
            var result = view?.measuredHeight ?: 0
            if (specMode == MeasureSpec.AT_MOST) {
                result = result.coerceAtMost(specSize)
            }
            specSize = result
        }
        return specSize
    }
}
