/*
 * Shows one modal loading dialog at a time through companion functions. Each show first dismisses
 * any dialog still referenced, then inflates a message layout, builds and shows an AlertDialog,
 * and keeps it only behind a WeakReference. hide dismisses that dialog if it is still reachable
 * and clears the reference.
 */
package com.valravia.xzkit.widgets.loading

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valravia.xzkit.R
import com.lantelor.base.log.XZLog
import java.lang.ref.WeakReference

/**
 * 加载对话框
 */
class XZLoading private constructor() {
    companion object {
        /**
         * The weak reference does not keep the dialog or its Context alive; once collected, hide
         * has nothing to dismiss.
         */
        private var dialog: WeakReference<AlertDialog> = WeakReference(null)

        fun show(
            context: Context,
            message: String = context.getString(R.string.xzk_loading_message),
            cancelable: Boolean = false,
            cancelCallback: (() -> Unit)? = null
        ) {
            showLoading(context, message, cancelable, cancelCallback)
        }

        fun hide() {
            hideLoading()
        }

        private fun showLoading(
            context: Context,
            message: String,
            cancelable: Boolean,
            cancelCallback: (() -> Unit)?
        ) {
            // Dismissing first keeps consecutive show calls from stacking dialogs.
            hideLoading()
            val dialogView = LayoutInflater.from(context).inflate(R.layout.xzk_alert_loading, null)
            (dialogView.findViewById<View>(R.id.tvLoading) as TextView).text = message
            val dlg = AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setView(dialogView)
                .create()
            // Touches outside never cancel, even when cancelable is true; only a cancel, not a
            // dismiss from hide, triggers cancelCallback.
            dlg.setCanceledOnTouchOutside(false)
            dlg.setOnCancelListener { cancelCallback?.invoke() }
            dlg.show()
            dialog = WeakReference(dlg)
        }

        private fun hideLoading() {
            // Any exception from dismiss is logged, and the reference is cleared either way.
            try {
                dialog.get()?.dismiss()
            } catch (e: Exception) {
                XZLog.e("XZLoading", e)
                dialog = WeakReference(null)
            }
            dialog = WeakReference(null)
        }
    }
}
