/*
 * Watches the activity's content view on each global layout pass and decides whether the soft
 * keyboard is open from how much of the root view's height the visible window frame has lost.
 * assistActivity registers the layout listener. After that, each pass reports show and hide
 * changes to the listener. When resizing is requested, each pass also shrinks the content's layout
 * height to fit above the keyboard and restores the given height when it closes.
 */
package com.ixtavan.common_athena.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

class KeyboardManager private constructor(activity: Activity,
                                          /**
                                           * 状态栏高度
                                           */
                                          private val statusHeight: Int,
                                          /**
                                           * 虚拟功能键高度
                                           */
                                          private val navigationHeight: Int,
                                          contentViewHeight: Int,
                                          /**
                                           * 键盘监听器
                                           */
                                          private val keyboardListener: OnSoftKeyboardListener,
                                          private val needResize: Boolean) {
    /**
     * View of the content.
     */
    private val mChildOfContent: View

    /**
     * Last height sent through onShow, or zero while hidden, so a repeated layout with the same
     * height sends no second onShow.
     */
    private var heightDifference: Int = 0
    private var usableHeightPrevious: Int = 0
    private var frameLayoutParams: FrameLayout.LayoutParams
    private var contentHeight: Int = contentViewHeight
    /**
     * Starts true so onHide fires only after a show, once per shown-to-hidden change.
     */
    private var hasHide = true

    init {

        // Expects the content root to be a FrameLayout that already has a child, so call this
        // after setContentView; otherwise the cast or the non-null assignment fails.
        val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
        mChildOfContent = content.getChildAt(0)
        mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener {
            possiblyResizeChildOfContent()
        }
        frameLayoutParams = mChildOfContent.layoutParams as FrameLayout.LayoutParams

    }

    /**
     * 可视区域高度
     */
    private fun computeUsableHeight(): Int {
        val r = Rect()
        this.mChildOfContent.getWindowVisibleDisplayFrame(r)
        // Height of the window area left visible by system windows such as the keyboard.
        return r.bottom - r.top
    }

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        // The local heightDifference below shadows the field, which is updated only when the
        // listener is notified.
        if (usableHeightNow != usableHeightPrevious) {
            val rootView = mChildOfContent.rootView
            val usableHeightSansKeyboard = rootView.height
            var heightDifference = usableHeightSansKeyboard - usableHeightNow
            // 减掉虚拟按键、状态栏
            heightDifference = heightDifference - statusHeight - navigationHeight

            // Example: root height 2000, visible 1100, status 60, navigation 100 gives 2000 - 1100
            // - 160 = 740, which is above 2000 / 4 = 500, so the keyboard counts as open.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 键盘高度大于屏幕的四分之一即打开了键盘
                if (needResize) {
                    // Visible area plus the status bar; in the example, 2000 - 740 + 60 = 1320.
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference + statusHeight
                }

                if (keyboardListener != null && this.heightDifference != heightDifference) {
                    this.heightDifference = heightDifference
                    keyboardListener.onShow(heightDifference)
                }
                hasHide = false
            } else {
                // Below the quarter threshold any leftover difference counts as closed, and the
                // stored height is reset so the next opening reports onShow again.
                this.heightDifference = 0
                if (keyboardListener != null && !hasHide) {
                    keyboardListener.onHide()
                }
                // 恢复初始高度
                if (needResize) {
                    frameLayoutParams.height = contentHeight
                }
                hasHide = true
            }
            if (needResize) {
                mChildOfContent.requestLayout()
                // The previous height is stored only in resize mode, and this stored value is what
                // makes later passes with an unchanged visible height skip the work.
                usableHeightPrevious = usableHeightNow
            }
        }
    }

    interface OnSoftKeyboardListener {

        fun onShow(height: Int)

        fun onHide()
    }

    companion object {

        /**
         * 监听键盘弹出、隐藏，并按需调整内容区域高度
         *
         * @param activity
         * @param statusHeight    状态栏高度
         * @param navigationHeight 虚拟功能键高度
         * @param contentViewHeight  键盘隐藏时恢复的内容高度
         * @param needResize       是否需要重置 activity 高度
         * @param listener          监听键盘弹出还是隐藏事件
         */
        fun assistActivity(activity: Activity, statusHeight: Int, navigationHeight: Int,
                           contentViewHeight: Int, listener: OnSoftKeyboardListener, needResize: Boolean) {
            // The instance is not returned; the layout listener it registered on the content view
            // holds it.
            KeyboardManager(activity, statusHeight, navigationHeight, contentViewHeight, listener, needResize)
        }

    }

}
