package com.ixtavan.common_library.widget

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/** A toast of [content] shown at [gravity]. */
class CustomToast(
    private val context: Context,
    private val content: String,
    private val duration: Int = Toast.LENGTH_SHORT,
    private val gravity: Int = Gravity.CENTER
) {
    fun show() {
        val toast = Toast.makeText(context, content, duration)
        toast.setGravity(gravity, 0, 0)
        toast.show()
    }
}
