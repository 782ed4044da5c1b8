/*
 * A text view that always reports itself as focused, so a marquee ellipsize can keep scrolling
 * without the view ever gaining real focus.
 */
package com.valravia.xzkit.widgets.textview

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * 跑马灯效果
 *
 * isSingleLine = true
 *
 * ellipsize = TextUtils.TruncateAt.MARQUEE
 *
 * marqueeRepeatLimit = -1
 */
class XZMarqueeTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * TextView runs its marquee only while focused or selected, so answering true here starts the
     * scroll with no focus request.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
