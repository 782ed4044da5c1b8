package com.ixtavan.commonview

import android.view.View

/** Told when a link span ([NoBaseLineUrlSpan]) in a TextView is tapped. */
interface OnUrlClickListener {
    fun onClick(view: View)
}
