/*
 * Default loading page that inflates its own layout and lets callers set the message and tint the
 * progress bar's indeterminate drawable.
 */
package com.valravia.xzkit.widgets.loading

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import com.valravia.xzkit.R

/**
 * 默认加载页面
 */
class XZLoadingView : FrameLayout, IXZLoadingView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.xzk_layout_loading, this, true)
    }

    /**
     * This resolves the resource against the view's context, then applies the same MULTIPLY filter
     * as setProgressColor.
     */
    fun setProgressColorRes(@ColorRes colorRes: Int) {
        findViewById<ContentLoadingProgressBar>(R.id.pbLoading)!!.indeterminateDrawable.colorFilter =
            PorterDuffColorFilter(
                ContextCompat.getColor(context, colorRes),
                PorterDuff.Mode.MULTIPLY
            )
    }

    /**
     * MULTIPLY scales each drawable channel by the colour's channel divided by 255. A white
     * spinner becomes exactly the colour, while a grey channel at 128 with a colour channel of 255
     * stays 128, so a non-white drawable comes out darker than the colour given.
     */
    fun setProgressColor(@ColorInt color: Int) {
        findViewById<ContentLoadingProgressBar>(R.id.pbLoading)!!.indeterminateDrawable.colorFilter =
            PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Null clears the label, and this is the method XZEmptyView.showLoading reaches through
     * IXZLoadingView.
     */
    override fun setText(text: String?) {
        findViewById<TextView>(R.id.tvLoading)!!.text = text
    }
}
