package com.valravia.xzkit.extensions.android

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Android 系统弹出输入法窗口
 */
fun Activity.showKeyboard() {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // With nothing focused, the window's decor view is made focusable and asked for focus; a
    // focusable child may take it first, so whichever view then has focus is the target.
    val view = this.currentFocus ?: this.window.decorView.let { decor ->
        decor.isFocusable = true
        decor.isFocusableInTouchMode = true
        decor.requestFocus()
        this.currentFocus ?: decor
    }
    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
}

/**
 * Android 系统隐藏输入法窗口
 */
fun Activity.hideKeyboard() {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow((this.currentFocus
            ?: View(this)).windowToken, 0)
}

/**
 * 校验Intent数据是否包含必须的字段
 */
fun Activity.checkIntentData(list: List<String>): Boolean {
    // 如果未提供数据，则返回true
    if (list.isEmpty()) return true
    // 如果没有intent，返回false
    if (this.intent == null) return false

    // The first missing key returns false from the whole function, not just the lambda.
    return list.all { field ->
        // 检查 intent 是否包含 field 字段
        val hasExtra = this.intent.hasExtra(field)
        if (!hasExtra) {
            return false
        }
        // 检查 field 字段的值是否为 null
        val value = this.intent.extras?.get(field)
        // A key present but mapped to null also fails.
        value != null
    }
}
