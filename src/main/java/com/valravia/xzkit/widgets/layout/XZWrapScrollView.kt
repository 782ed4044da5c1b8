/*
 * A ScrollView whose measured height is capped at maxHeight. That cap is read from an attribute,
 * or defaults to 270 dp converted to pixels.
 */
package com.valravia.xzkit.widgets.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.valravia.xzkit.R
import com.scwang.smartrefresh.layout.util.SmartUtil

class XZWrapScrollView : ScrollView {

  var maxHeight = 0
    private set

  private var defaultHeight = 270

  /**
   * With no attributes, init leaves maxHeight at 0, so the view measures to zero height.
   */
  constructor(context: Context):super(context) {
    init(null)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    init(attrs)
  }

  private fun init(attrs: AttributeSet?) {
    attrs?.let {
      context.obtainStyledAttributes(attrs, R.styleable.XZWrapScrollView).run {
        maxHeight = getDimensionPixelSize(
          R.styleable.XZWrapScrollView_maxHeight,
          SmartUtil.dp2px(defaultHeight.toFloat())
        )
        recycle()
      }
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    try {
      // The parent's height spec is ignored. For example, with maxHeight at 810 px and 2000 px of
      // content, the view measures 810 px and scrolls the rest.
      super.onMeasure(
        widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(
          maxHeight,
          MeasureSpec.AT_MOST
        )
      )
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

}
