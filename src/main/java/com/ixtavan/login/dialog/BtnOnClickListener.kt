/*
 * Dialog button callbacks; each method has an empty default body, so implementers override only
 * the clicks they need.
 */
package com.ixtavan.login.dialog

import android.view.View

import java.util.HashMap

interface BtnOnClickListener {
    fun onLeftClick(v: View?) {}
    fun onRightClick(v: View?) {}
    fun onMiddleClick(v: View?) {}
    fun onMiddleClick(v: View?, goRoute: String, params: HashMap<String, String>) {}
}
