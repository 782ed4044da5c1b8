/*
 * Draws a circular progress ring: a full background circle with a progress arc stroked over it,
 * sized to fit the padded view. Stroke widths, colors and the starting value come from styled
 * attributes in init. onMeasure fits a square oval into the padded area, and onDraw sweeps the arc
 * in proportion to the stored value. Setters change a paint or the value and invalidate. The
 * animated variant runs a ValueAnimator whose frames feed the same progress setter, and keeps it
 * so a later call can cancel it.
 */
package com.valravia.xzkit.widgets.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import com.valravia.xzkit.R
import com.valravia.xzkit.extensions.android.dp2px

import kotlin.math.max
import kotlin.math.min

class XZCircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr:Int = 0) : View(context,attrs,defStyleAttr) {

    /**
     * Progress on a 0–100 scale as onDraw reads it, so 25 gives a 90° sweep; no clamping is done
     * here.
     */
    private var mProgress = 0f
    private var mAnimator: ValueAnimator? = null
    private var mBackgroundPaint = Paint()
    private var mProgressPaint = Paint()
    /**
     * The oval that both arcs are drawn on, filled in by onMeasure; it stays empty until the first
     * measure pass.
     */
    private var mRectF = RectF()

    init {

        // Attributes not set in XML fall back to 5dp strokes, a light gray background, a blue
        // progress arc and 0 progress.
        val attributes = context.obtainStyledAttributes(attrs,R.styleable.XZCircleProgressView)

        mBackgroundPaint = Paint().let {
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.isAntiAlias = true
            it.isDither = true
            it.strokeWidth = attributes.getDimension(R.styleable.XZCircleProgressView_backgroundWidth, context.dp2px(5f).toFloat())
            it.color = attributes.getColor(R.styleable.XZCircleProgressView_backgroundColor,Color.LTGRAY)
            it
        }

        mProgressPaint = Paint().let {
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.isAntiAlias = true
            it.isDither = true
            it.strokeWidth = attributes.getDimension(R.styleable.XZCircleProgressView_progressWidth, context.dp2px(5f).toFloat())
            it.color = attributes.getColor(R.styleable.XZCircleProgressView_progressColor, Color.BLUE)
            it
        }

        mProgress = attributes.getFloat(R.styleable.XZCircleProgressView_progress,0f)

        attributes.recycle()

        mRectF = RectF()
    }

    /**
     * Subtracting the wider stroke keeps the stroke, which is centered on the oval's edge, inside
     * the padding. Example: 200×100 with no padding and 10px strokes gives diameter 90, left 55
     * and top 5, so the ring spans 0 to 100 vertically.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val actualWidth = measuredWidth - paddingLeft - paddingRight
        val actualHeight = measuredHeight - paddingTop - paddingBottom
        val maxDiameter = min(actualWidth, actualHeight).toFloat() - max(mBackgroundPaint.strokeWidth, mProgressPaint.strokeWidth)

        val l = paddingLeft.toFloat() + (actualWidth - maxDiameter) / 2
        val t = paddingTop.toFloat() + (actualHeight - maxDiameter) / 2

        mRectF.set(l,t,l + maxDiameter,t + maxDiameter)
    }

    /**
     * Angles run clockwise from 3 o'clock, so the progress arc starts 5° past the top and grows
     * clockwise over the background ring.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //画背景圆环
        canvas.drawArc(mRectF,0f,360f,false,mBackgroundPaint)
        //画进度圆环
        canvas.drawArc(mRectF,275f, mProgress * 360f / 100f,false,mProgressPaint)
    }

    // 设置进度
    var progress : Float
    set(value) {
        this.mProgress = value
        invalidate()
    }
    get() = this.mProgress



    // 设置带动画的进度条
    fun setProgress(progress:Float, animTime:Long){
        // An earlier animation still running would go on writing its own values.
        mAnimator?.cancel()
        // A zero or negative duration sets the value at once. Otherwise the value moves linearly
        // from the current progress, and each frame goes through the progress setter so it
        // redraws.
        if (animTime <= 0) {
            this.progress = progress
        }else{
            val animator = ValueAnimator.ofFloat(this.progress,progress)
            animator.addUpdateListener {
                this.progress = it.animatedValue as Float
            }
            animator.interpolator = LinearInterpolator()
            animator.duration = animTime
            animator.start()
            mAnimator = animator
        }
    }

    // 设置背景环宽度
    fun setBackWidth(width:Float){
        // Only the paint changes; the oval from onMeasure stays as it is until the view is
        // measured again.
        mBackgroundPaint.strokeWidth = width
        invalidate()
    }

    // 设置背景环颜色
    fun setBackColor(color: Int){
        // The argument is a color resource id resolved against the context, not a packed color
        // value.
        mBackgroundPaint.color = ContextCompat.getColor(context,color)
        invalidate()
    }

    // 设置进度环宽度
    fun setProgressWidth(width: Float){
        mProgressPaint.strokeWidth = width
        invalidate()
    }

    // 设置进度环颜色
    fun setProgressColor(color: Int){
        // Like setBackColor, this takes a color resource id.
        mProgressPaint.color = ContextCompat.getColor(context,color)
        invalidate()
    }

}
