/*
 * Clips a FrameLayout, including its background and children, to a rounded rectangle. The radius
 * comes from the cornerRadius attribute, or from a dimension resource if that is not set, and draw
 * rebuilds the clip path from the current size on every pass.
 */
package com.valravia.xzkit.widgets.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.valravia.xzkit.R
import com.lantelor.base.log.XZLog

class XZRoundFrameLayout : FrameLayout {

  companion object {
    const val TAG = "RoundCornerFrameLayout"
  }

  /**
   * This constructor skips init, so cornerRadius stays 0 and no rounding is applied.
   */
  constructor(context: Context) : super(context) {
    // Without this, a layout with no background skips draw(), and the clip would never apply.
    setWillNotDraw(false)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setWillNotDraw(false)
    init(attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    setWillNotDraw(false)
    init(attrs)
  }

  private var cornerRadius = 0

  private fun init(attrs: AttributeSet?) {
    context.obtainStyledAttributes(attrs, R.styleable.XZRoundFrameLayout).run {
      cornerRadius = getDimensionPixelOffset(
        R.styleable.XZRoundFrameLayout_cornerRadius,
        resources.getDimensionPixelOffset(R.dimen.xzk_frame_layout_corner_radius)
      )
      recycle()
    }
  }

  override fun draw(canvas: Canvas) {
    XZLog.d(TAG) { "override method draw() is called" }
    val path = Path()
    val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
    path.addRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
    // Clipping happens before super.draw so everything drawn afterwards is confined to the rounded
    // shape.
    canvas.clipPath(path)
    super.draw(canvas)
  }
}
