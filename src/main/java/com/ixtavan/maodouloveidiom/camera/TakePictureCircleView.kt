/*
 * Draws a background image over the whole view and cuts a transparent circle out of it, so
 * whatever lies beneath the view shows through the hole. The bitmap is decoded once, during
 * construction. Each onDraw paints the bitmap into an offscreen layer, erases the circle from that
 * layer with a CLEAR transfer mode, and then merges the layer back onto the canvas.
 */
package com.ixtavan.maodouloveidiom.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

class TakePictureCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint()
    private var centerX = 0f
    private var centerY = 0f
    private var circleRadius = 0f
    private lateinit var circleTransparentBitmap: Bitmap

    init {
        // The CLEAR mode set in onDraw makes the circle's pixels transparent whatever colour the
        // paint has.
        paint.color = Color.TRANSPARENT
        paint.style = Paint.Style.FILL
        createCircleTransparentBitmap()
        // The centre is taken from the screen size, not the view's size, so the hole sits at
        // screen centre only when the view fills the screen from its top-left corner.
        centerX = ScreenUtils.getScreenWidth().toFloat() / 2
        centerY = ScreenUtils.getScreenHeight().toFloat() / 2
        // Fixed radius of 115 dp; on a screen with density 3.0 that is 345 px.
        circleRadius = SizeUtils.dp2px(115f).toFloat()
    }

    private fun createCircleTransparentBitmap() {
        val bitmap =
            BitmapFactory.decodeResource(resources, R.drawable.take_picture_bg)
        circleTransparentBitmap = bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The offscreen layer confines the CLEAR operation to the bitmap drawn here, leaving
        // content drawn before this view untouched.
        val saveCount = canvas.saveLayer(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            null
        )
        // With a null source rect, the whole bitmap is stretched to the view's bounds, whatever
        // its aspect ratio.
        canvas.drawBitmap(
            circleTransparentBitmap, null,
            RectF(0f, 0f, width.toFloat(), height.toFloat()), null
        )
        // 在背景上挖出透明圆形区域
        paint.xfermode =
            PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawCircle(centerX, centerY, circleRadius, paint)
        // Composites the layer, hole included, back onto the view's canvas.
        canvas.restoreToCount(saveCount)
    }
}
