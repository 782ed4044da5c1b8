/*
 * Listener helpers for View that either throttle clicks or fire only after a run of quick clicks,
 * plus synthetic touch dispatch and child inflation. Both click helpers replace any existing
 * OnClickListener and pass each click to VdsAgent.onClick before their own logic.
 */
package com.valravia.xzkit.extensions.android

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.valravia.xzkit.R
import com.growingio.android.sdk.autoburry.VdsAgent

/**
 * 扩展函数，给控件设置点击事件
 *
 * @param intervalTime 如果控件在 intervalTime 间隔内连续点击，只会回调第一次的点击事件；默认：500L
 * @param block 点击事件回调代码块 (View)
 *
 */
fun View.singleClick(intervalTime: Long = 500L, block: (View) -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            VdsAgent.onClick(this, v)
            val nowTimeMillis = System.currentTimeMillis()
            // The last accepted time lives in a view tag, so the throttle is per view and still
            // applies after singleClick is called again. With an interval of 500, clicks at 1000,
            // 1400 and 1600 ms run, skip and run, because the gap is measured from the last
            // accepted click.
            val throttleTag =
                v.getTag(R.id.xzk_tag_view_click_time) as? Long
            if ((nowTimeMillis - (throttleTag ?: 0L)) > intervalTime) {
                v.setTag(R.id.xzk_tag_view_click_time, nowTimeMillis)
                block(this@singleClick)
            }
        }
    })
}

/**
 * 扩展函数，给控件设置以特殊节奏地点击事件
 *
 * @param maxIntervalTimeMillis 如果控件在 X 间隔内连续点击了 N 次；默认：800L
 * @param times 连续点击的次数
 * @param block 点击事件回调代码块 (View)
 *
 */
fun View.continuousClick(maxIntervalTimeMillis: Long = 800L, times: Int, block: (View) -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTimeMillis: Long = 0 // 上次点击的时间戳
        private var clickTimes: Int = 0

        override fun onClick(v: View) {
            VdsAgent.onClick(this, v)
            val nowTimeMillis = System.currentTimeMillis()

            // intervalTime 间隔内，当前是第N次点击
            if ((nowTimeMillis - lastClickTimeMillis) < maxIntervalTimeMillis) {
                clickTimes += 1;
            } else {
                clickTimes = 1;
            }

            // 重置上次点击的时间
            lastClickTimeMillis = nowTimeMillis;

            // 已经达到了 N 次点击，回调事件
            if (clickTimes == times) {
                clickTimes = 0;

                // 回调点击事件
                block(v);
            }
        }
    })
}

/**
 * 扩展函数，模拟点击事件
 *
 * @param x 点击的位置x
 * @param y 点击的位置y
 */
fun View.simulateClick(x: Float, y: Float) {
    val downTime = SystemClock.uptimeMillis()
    // Coordinates are in this view's local space. The up event is stamped 200 ms after the down,
    // and both events are recycled back to the pool after dispatch.
    val downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0)
    val upTime = downTime + 200L
    val upEvent = MotionEvent.obtain(upTime, upTime, MotionEvent.ACTION_UP, x, y, 0)
    this.dispatchTouchEvent(downEvent)
    this.dispatchTouchEvent(upEvent)
    downEvent.recycle()
    upEvent.recycle()
}

/**
 * 扩展函数，加载子View
 *
 * @param layoutResId xml的资源ID
 * @return 返回加载的View，可以直接添加到layout中对应的入参
 */
fun ViewGroup.inflateChildView(@LayoutRes layoutResId: Int, attach: Boolean = false): View = LayoutInflater.from(this.context).inflate(layoutResId, this, attach)
