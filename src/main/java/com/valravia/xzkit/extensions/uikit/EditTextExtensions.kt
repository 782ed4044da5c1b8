/*
 * Reports whether an EditText can scroll vertically, checking upward first and then direction 0.
 */
package com.valravia.xzkit.extensions.uikit

import android.widget.EditText

fun EditText.isCanScrollVertically(): Boolean{
   return this.canScrollVertically(-1) || this.canScrollVertically(0)
}
