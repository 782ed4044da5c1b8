/*
 * Draws text at an adjustable weight. A bold type, set from XML or code, maps to a stroke width in
 * sp, and setBoldPaint applies it to the view's paint. Text without Han characters is drawn
 * fill-and-stroke at that width. Text containing them drops the stroke, gets back the paint's
 * first recorded width, and uses fake bold when the type is above regular. onDraw reapplies the
 * paint whenever the text differs from the text it last drew.
 */
package com.valravia.xzkit.widgets.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.valravia.xzkit.R
import com.valravia.xzkit.extensions.android.sp2px

import java.util.regex.Pattern

class XZTextView : AppCompatTextView {

    /**
     * Text from the previous onDraw; comparing against it reconfigures the paint once per text
     * change instead of every frame.
     */
    private var oldText = ""

    var textStrokeWidth: Float = 0f
        set(value) {
            field = value
            setBoldPaint()
            invalidate()
        }

    /**
     * 加粗类型
     */
    var boldTextType: Int = BOLD_TEXT_TYPE_REGULAR
        set(value) {
            field = value
            // Assigning textStrokeWidth runs its setter, which reconfigures the paint; for example
            // BOLD_TEXT_TYPE_BOLD becomes sp2px(1.2f).
            textStrokeWidth = getStrokeWidthFromType(value)
            invalidate()
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.XZTextView)
        // Missing attribute defaults to regular; this assignment already sets textStrokeWidth
        // through the setter.
        boldTextType = typedArray.getInt(R.styleable.XZTextView_boldTextType, BOLD_TEXT_TYPE_REGULAR)
        textStrokeWidth = getStrokeWidthFromType(boldTextType)
        typedArray.recycle()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
    }

    override fun onDraw(canvas: Canvas) {
        // Paint is reconfigured here when the text changes; a new boldTextType or
        // textStrokeWidth reconfigures it in its setter.
        if (oldText != text.toString()) {
            setBoldPaint()
            oldText = text.toString()
        }
        super.onDraw(canvas)
    }

    /**
     * 画笔原始描边宽度，小于 0 表示尚未记录
     */
    private var oldPaintStrokeWidth = -1F

    private fun setBoldPaint() {
        if (!isContainChinese(text.toString())) {
            // Records the paint's own stroke width the first time strokes are applied, so the Han
            // branch can put it back later.
            if (oldPaintStrokeWidth < 0) {
                oldPaintStrokeWidth = paint.strokeWidth
            }
            paint.strokeWidth = textStrokeWidth
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.isFakeBoldText = false
        } else {
            // Restores only a recorded width; before any recording the paint keeps its current
            // width.
            if (oldPaintStrokeWidth >= 0) {
                paint.strokeWidth = oldPaintStrokeWidth
            }
            paint.style = Paint.Style.FILL
            // Han text gets no stroke; any type above regular, including unknown larger values,
            // switches on fake bold instead.
            if (boldTextType > BOLD_TEXT_TYPE_REGULAR) {
                paint.isFakeBoldText = true
            } else {
                paint.isFakeBoldText = false
            }
        }
    }

    private fun isContainChinese(str: String): Boolean {
        // Blank text counts as having no Han characters, so it takes the stroke branch.
        if (str.isBlank()) {
            return false
        }
        // One character between U+4E00 and U+9FA5 of the CJK Unified Ideographs block is enough
        // for find() to succeed.
        val regex = "[\u4e00-\u9fa5]"
        val pattern = Pattern.compile(regex)
        val m = pattern.matcher(str)
        return m.find()
    }

    private fun getStrokeWidthFromType(type: Int): Float {
        // Unknown type values fall back to a zero width, the same as regular.
        return when (type) {
            BOLD_TEXT_TYPE_REGULAR -> sp2px(0f)
            BOLD_TEXT_TYPE_MEDIUM -> sp2px(0.2f)
            BOLD_TEXT_TYPE_SEMIBOLD -> sp2px(0.6f)
            BOLD_TEXT_TYPE_BOLD -> sp2px(1.2f)
            BOLD_TEXT_TYPE_HEAVY -> sp2px(1.6f)
            else -> sp2px(0f)
        }
    }

    private fun sp2px(sp: Float): Float {
        return context.sp2px(sp).toFloat()
    }

    companion object {
        const val BOLD_TEXT_TYPE_REGULAR = 1
        const val BOLD_TEXT_TYPE_MEDIUM = 2
        const val BOLD_TEXT_TYPE_SEMIBOLD = 3
        const val BOLD_TEXT_TYPE_BOLD = 4
        const val BOLD_TEXT_TYPE_HEAVY = 5
    }
}
