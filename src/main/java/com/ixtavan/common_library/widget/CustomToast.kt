/*
 * Builds one Toast with the custom layout, text, duration and gravity; show displays it.
 */
package com.ixtavan.common_library.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.ixtavan.common_library.R

/**
 * A toast showing [content] in the app's own toast layout (toast_custom), placed by [gravity].
 */
class CustomToast(
    context: Context,
    content: String,
    duration: Int = Toast.LENGTH_SHORT,
    gravity: Int = Gravity.CENTER
) {
    private val toast = Toast(context)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null)
        // The safe call leaves the toast without text, rather than throwing, when tv_prompt is
        // absent.
        view.findViewById<TextView>(R.id.tv_prompt)?.text = content
        @Suppress("DEPRECATION")
        toast.view = view
        toast.duration = duration
        // At TOP the toast is pushed 120 px down from the edge; with CENTER or any other gravity
        // the offset is 0.
        toast.setGravity(gravity, 0, if (gravity == Gravity.TOP) 120 else 0)
    }

    fun show() {
        toast.show()
    }
}
