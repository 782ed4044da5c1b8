/*
 * Default state container that inflates a layout holding three FrameLayout slots for blank, error
 * and loading content. Each show call makes its slot the only visible one, makes the container
 * visible, and then passes the message and button to the slot's first child if that child
 * implements the matching interface. The set*View methods replace a slot's content, which decides
 * whether later show calls can fill it.
 */
package com.valravia.xzkit.widgets.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.valravia.xzkit.R

/**
 * 默认空白页面容器
 */
class XZEmptyView : RelativeLayout, IXZEmptyView {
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
        LayoutInflater.from(context).inflate(R.layout.xzk_layout_empty, this, true)
    }

    /**
     * Only the container is hidden; slot visibility is left as is, and the next show call resets
     * all three.
     */
    override fun hide() {
        isVisible = false
    }

    override fun showLoading(message: String?) {
        findViewById<FrameLayout>(R.id.layoutBlank)!!.isVisible = false
        findViewById<FrameLayout>(R.id.layoutError)!!.isVisible = false
        findViewById<FrameLayout>(R.id.layoutLoading)!!.isVisible = true
        // If the first child does not implement IXZLoadingView, for example a plain view given to
        // setLoadingView, the cast yields null and the message is dropped without error.
        isVisible = true
        (findViewById<FrameLayout>(R.id.layoutLoading)!!.getChildAt(0) as? IXZLoadingView)?.setText(
            message
        )
    }

    override fun showError(message: String?, btnText: String?, onClick: (() -> Unit)?) {
        findViewById<FrameLayout>(R.id.layoutBlank)!!.isVisible = false
        findViewById<FrameLayout>(R.id.layoutError)!!.isVisible = true
        findViewById<FrameLayout>(R.id.layoutLoading)!!.isVisible = false
        // Button text and callback reach the error view only through IXZErrorView; a custom view
        // without it gets neither.
        isVisible = true
        (findViewById<FrameLayout>(R.id.layoutError)!!.getChildAt(0) as? IXZErrorView)?.run {
            setText(message)
            setButton(btnText, onClick)
        }
    }

    override fun showBlank(message: String?, btnText: String?, onClick: (() -> Unit)?) {
        findViewById<FrameLayout>(R.id.layoutBlank)!!.isVisible = true
        findViewById<FrameLayout>(R.id.layoutError)!!.isVisible = false
        findViewById<FrameLayout>(R.id.layoutLoading)!!.isVisible = false
        // The same as showError, but for the blank slot. A null or blank btnText hides the default
        // button.
        isVisible = true
        (findViewById<FrameLayout>(R.id.layoutBlank)!!.getChildAt(0) as? IXZBlankView)?.run {
            setText(message)
            setButton(btnText, onClick)
        }
    }

    /**
     * Clearing first makes the new view child 0, which is the only child the show methods read.
     */
    override fun setBlankView(view: View) {
        findViewById<FrameLayout>(R.id.layoutBlank)!!.removeAllViews()
        findViewById<FrameLayout>(R.id.layoutBlank)!!.addView(view)
    }

    override fun setErrorView(view: View) {
        findViewById<FrameLayout>(R.id.layoutError)!!.removeAllViews()
        findViewById<FrameLayout>(R.id.layoutError)!!.addView(view)
    }

    override fun setLoadingView(view: View) {
        findViewById<FrameLayout>(R.id.layoutLoading)!!.removeAllViews()
        findViewById<FrameLayout>(R.id.layoutLoading)!!.addView(view)
    }
}
