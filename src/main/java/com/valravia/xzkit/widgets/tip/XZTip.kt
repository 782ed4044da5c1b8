/*
 * Shows centered toasts through one companion. Each public show or showLong overload picks a short
 * or long duration and passes a message, string resource or custom view to a private helper. Each
 * helper wraps its work in runInMainThread on the current thread and builds the toast with the
 * application context. It then patches the toast's internal handler through
 * XZToastSafeHandlerHook, shows it, and reports it to VdsAgent. The constructor is private, so
 * callers use only the companion.
 */
package com.valravia.xzkit.widgets.tip

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.annotation.StringRes

import com.valravia.xzkit.core.application.application
import com.valravia.xzkit.extensions.kotlinstdlib.runInMainThread
import com.growingio.android.sdk.autoburry.VdsAgent

/**
 * 应用内弹窗工具类
 */
@SuppressLint("ShowToast")
class XZTip private constructor() {

    companion object {

        private const val TAG = "XZTip"

        /**
         * Helper
         */
        private fun show(message: String, duration: Int) {
            Thread.currentThread().runInMainThread {
                val toast = Toast.makeText(
                    application,
                    null,
                    duration
                ).apply {
                    setText(message)
                    setGravity(Gravity.CENTER, 0, 0)
                }
                // The hook must run before show so the handler is already wrapped when the toast
                // starts processing messages; it changes anything only on API 24 and 25.
                XZToastSafeHandlerHook.safeHookNougatToastHandler(toast)
                toast.show()
                VdsAgent.showToast(toast)
            }
        }

        /**
         * Helper
         */
        private fun show(messageRes: Int, duration: Int) {
            Thread.currentThread().runInMainThread {
                val toast = Toast.makeText(
                    application,
                    null,
                    duration
                ).apply {
                    // setText(Int) resolves the resource from the toast's context, so messageRes
                    // must be a valid string ID or the lookup throws.
                    setText(messageRes)
                    setGravity(Gravity.CENTER, 0, 0)
                }
                XZToastSafeHandlerHook.safeHookNougatToastHandler(toast)
                toast.show()
                VdsAgent.showToast(toast)
            }
        }

        /**
         * Helper
         */
        private fun show(view: View, duration: Int) {
            Thread.currentThread().runInMainThread {
                // A custom view replaces the default toast layout, so no makeText text is needed;
                // the caller's view instance is attached directly.
                val toast = Toast(application).apply {
                    this.view = view
                    setDuration(duration)
                    setGravity(Gravity.CENTER, 0, 0)
                }
                XZToastSafeHandlerHook.safeHookNougatToastHandler(toast)
                toast.show()
                VdsAgent.showToast(toast)
            }
        }

        /**
         * 展示文本消息
         */
        fun show(message: String) = show(message, Toast.LENGTH_SHORT)

        /**
         * 展示文本消息，从资源 ID 加载
         */
        fun show(@StringRes messageRes: Int) = show(messageRes, Toast.LENGTH_SHORT)

        /**
         * 展示自定义视图
         */
        fun show(view: View) = show(view, Toast.LENGTH_SHORT)

        /**
         * 长时间展示文本消息
         */
        fun showLong(message: String) = show(message, Toast.LENGTH_LONG)

        /**
         * 长时间展示文本消息，从资源 ID 加载
         */
        fun showLong(@StringRes messageRes: Int) = show(messageRes, Toast.LENGTH_LONG)

        /**
         * 长时间展示自定义视图
         */
        fun showLong(view: View) = show(view, Toast.LENGTH_LONG)
    }
}
