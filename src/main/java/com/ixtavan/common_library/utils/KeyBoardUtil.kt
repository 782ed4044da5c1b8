package com.ixtavan.common_library.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard.
 */
object KeyBoardUtil {

    /** Hides the keyboard shown for [view] in [activity]. */
    @JvmStatic
    fun hideKeyBoard(activity: Activity, view: View?) {
        val token = (view ?: activity.currentFocus ?: activity.window?.decorView)?.windowToken ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(token, 0)
    }

    /** Hides the keyboard of the input [view]. */
    @JvmStatic
    fun closeKeyBord(view: View, context: Context) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
