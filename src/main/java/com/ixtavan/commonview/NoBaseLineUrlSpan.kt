package com.ixtavan.commonview

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable link span drawn in [color] without an underline; a tap goes to [listener].
 * The TextView needs a LinkMovementMethod for taps to arrive.
 */
class NoBaseLineUrlSpan(private val color: Int, private val listener: OnUrlClickListener?) : ClickableSpan() {

    override fun onClick(widget: View) {
        listener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
