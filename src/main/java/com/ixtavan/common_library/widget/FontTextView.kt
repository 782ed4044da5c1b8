package com.ixtavan.common_library.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ixtavan.common_library.R
import com.ixtavan.common_library.utils.FontUtils

/**
 * A TextView that takes one of the app's fonts from its `typeface` attribute (R.styleable.FontTextView):
 * 1 = HYZhengYuan, 2 = FZY3JW; any other value keeps the default typeface.
 */
open class FontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyleAttr, 0)
        val font = a.getInt(R.styleable.FontTextView_typeface, 0)
        a.recycle()
        when (font) {
            1 -> typeface = FontUtils.HYZHENGYUAN
            2 -> typeface = FontUtils.FZY3JW
        }
    }
}
