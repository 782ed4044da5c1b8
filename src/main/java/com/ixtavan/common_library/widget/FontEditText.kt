package com.ixtavan.common_library.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.ixtavan.common_library.R
import com.ixtavan.common_library.utils.FontUtils

/**
 * An EditText that takes one of the app's fonts from its `fontTypeface` attribute
 * (R.styleable.FontEditText): 1 = HYZhengYuan, 2 = FZY3JW; any other value keeps the default typeface.
 */
open class FontEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FontEditText, defStyleAttr, 0)
        val font = a.getInt(R.styleable.FontEditText_fontTypeface, 0)
        a.recycle()
        when (font) {
            1 -> typeface = FontUtils.HYZHENGYUAN
            2 -> typeface = FontUtils.FZY3JW
        }
    }
}
