/*
 * Default error page with its own inflated layout, whose image, message and button are found by id
 * on each call. setButton sets the label, hides the button when the label is null or blank, and
 * wraps the callback so that clicks closer than 500 ms to the last accepted one are ignored.
 */
package com.valravia.xzkit.widgets.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.valravia.xzkit.R

/**
 * 默认错误页面
 */
class XZErrorView : FrameLayout, IXZErrorView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Runs for every constructor, since the shorter ones delegate to this one.
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.xzk_layout_error, this, true)
    }

    override fun setImage(drawableRes: Int) {
        findViewById<ImageView>(R.id.ivError)!!.setImageResource(drawableRes)
    }

    override fun setText(text: String?) {
        findViewById<TextView>(R.id.tvError)!!.text = text
    }

    override fun setButton(text: String?, onClick: (() -> Unit)?) {
        findViewById<Button>(R.id.button)!!.setOnClickListener {
            // The last accepted time is a tag on the button, with 0 when it is absent. For
            // example, an accepted click at t=1000 stores 1000, a click at 1400 gives a gap of 400
            // and is ignored, and a click at 1501 gives 501 and runs.
            val lastClickTime = it.getTag(R.id.xzk_tag_view_click_time) as? Long ?: 0L
            val nowClickTime = System.currentTimeMillis()
            if (nowClickTime - lastClickTime > 500L) {
                it.setTag(R.id.xzk_tag_view_click_time, nowClickTime)
                onClick?.invoke()
            }
        }
        findViewById<Button>(R.id.button)!!.text = text
        findViewById<Button>(R.id.button)!!.isVisible = !text.isNullOrBlank()
    }
}
