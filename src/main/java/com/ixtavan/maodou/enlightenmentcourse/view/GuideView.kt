/*
 * Draws a full-screen dimmed overlay with a rounded hole over one of three screen areas and a hint
 * image beside it, moving one step per tap. The host calls setGuideView first to give the hole
 * positions and the starting step. onDraw then dims the whole view in an offscreen layer, and the
 * drawStep method picked by step clears the hole and paints the hint. onClick moves step forward
 * and redraws. After the last step it hides the view and stores true under NEW_USER_GUIDE_MMKV in
 * the user MMKV store.
 */
package com.ixtavan.maodou.enlightenmentcourse.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.ixtavan.common_library.R
import com.ixtavan.common_library.mmkv.MMKVManager
import com.blankj.utilcode.util.ScreenUtils
import kotlin.math.sqrt

class GuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * The TYPE values are the step numbers that onDraw and onClick compare step against, and
     * NEW_USER_GUIDE_MMKV is the key onClick writes once the guide is finished.
     */
    companion object {
        const val NEW_USER_GUIDE_MMKV = "new_user_guide_mmkv"
        const val TYPE_ONE = 0
        const val TYPE_TWO = 1
        const val TYPE_THREE = 2
    }
    private var offsetBottomSize: Int = 10

    /**
     * The starting value is replaced in init by dp_8. drawStepOne shifts the first hole down by
     * this amount, and the default stepTwoTop subtracts it.
     */
    private var offsetTopSize: Int = 10

    /**
     * drawStepOne reads only its top and bottom; the first hole's left and right edges come from
     * stepOneLeft and stepOneRight.
     */
    private var stepOneTop: Rect = Rect()
    private var stepTwoTop: Int = 0
    private var stepThreeTop: Int = 0
    private var paint: Paint = Paint()
    private var stepOneLeft: Int = 0
    private var stepOneRight: Int = 0
    private var stepThreeRight: Int = 0
    private var radius: Float = 0f
    private var screenWidth: Int = 0
    /**
     * Holds the current guide step, 0 to 2 for the drawn steps. Any other value draws only the dim
     * layer, and a value above TYPE_THREE hides the view on the first tap.
     */
    private var step: Int = 0

    /**
     * Must run before the first draw to place the holes. The defaults for stepTwoTop and
     * stepThreeTop are read from resources on each call, after init has set offsetTopSize.
     */
    fun setGuideView(
        stepOneTop: Rect = Rect(),
        stepTwoTop: Int = resources.getDimensionPixelSize(R.dimen.dp_110) - offsetTopSize,
        stepThreeTop: Int = resources.getDimensionPixelSize(R.dimen.dp_190),
        step: Int) {
        this.stepOneTop = stepOneTop
        this.stepTwoTop = stepTwoTop
        this.stepThreeTop = stepThreeTop
        this.step = step
    }

    init {
        offsetBottomSize = resources.getDimensionPixelSize(R.dimen.dp_10)
        offsetTopSize = resources.getDimensionPixelSize(R.dimen.dp_8)
        stepOneLeft = resources.getDimensionPixelSize(R.dimen.dp_40)
        stepOneRight = resources.getDimensionPixelSize(R.dimen.dp_84)
        // Step three's hole has this width, so with its dp_60 left edge it leaves dp_60 of margin
        // on each side of the screen.
        stepThreeRight = ScreenUtils.getScreenWidth() - resources.getDimensionPixelSize(R.dimen.dp_120)
        radius = resources.getDimensionPixelSize(R.dimen.dp_8).toFloat()
        screenWidth = ScreenUtils.getScreenWidth()
        setOnClickListener(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = canvas.width
        val height = canvas.height
        // Drawing into an offscreen layer makes the CLEAR mode below erase only the dim pixels
        // just drawn. The hole then shows what lies under this view once restoreToCount composites
        // the layer back.
        val saveLayer = canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        // Set on every draw because the step methods leave the paint color white.
        paint.color = resources.getColor(R.color.color_000000_60)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        when(step) {
            TYPE_ONE-> drawStepOne(canvas)
            TYPE_TWO -> drawStepTwo(canvas)
            TYPE_THREE -> drawStepThree(canvas)
        }
        canvas.restoreToCount(saveLayer)
    }


    private fun drawStepOne(canvas: Canvas): Int {
        // onDraw does not use the returned count, and its restoreToCount also pops this save.
        val save = canvas.save()
        //需要镂空的部分 Rect
        val stepOneRect: Rect = Rect(stepOneLeft, stepOneTop.top + offsetTopSize, stepOneRight, stepOneTop.bottom + offsetTopSize)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // Grows the hole so each side becomes √2 times its length. For a 44 px wide rect this
        // gives (62.2 − 44) / 2 = 9.1, truncated to 9, so 9 px is added on both the left and the
        // right.
        val dx: Int = ((sqrt(2.0) * (stepOneRect.right - stepOneRect.left) - (stepOneRect.right - stepOneRect.left)) / 2).toInt()
        val dy: Int = ((sqrt(2.0) * (stepOneRect.bottom - stepOneRect.top) - (stepOneRect.bottom - stepOneRect.top)) / 2).toInt()
        val left: Float = (stepOneRect.left - dx).toFloat()
        val top: Float = (stepOneRect.top - dy).toFloat()
        val right: Float = (stepOneRect.right + dx).toFloat()
        val bottom: Float = (stepOneRect.bottom + dy).toFloat()
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint)
        // Reset so that the hint bitmap and the next frame's dim rect draw normally instead of
        // clearing pixels.
        paint.xfermode = null
        // If the decode returns null, the hint is skipped and only the hole is drawn. The bitmap
        // is decoded on every draw and recycled right after use.
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, com.ixtavan.maodou.enlightenmentcourse.R.drawable.guide_step_one) ?: return save
        paint.color = resources.getColor(com.ixtavan.maodou.enlightenmentcourse.R.color.white)
        // Places the hint above the enlarged hole with a dp_3 gap, aligned to the left edge.
        canvas.drawBitmap(bitmap, 0f, (stepOneRect.top - dy).toFloat() - bitmap.height - resources.getDimensionPixelSize(R.dimen.dp_3), paint)
        bitmap.recycle()
        return save
    }

    private fun drawStepTwo(canvas: Canvas) {
        val offset = resources.getDimensionPixelSize(R.dimen.dp_10)
        //需要镂空的部分 Rect
        val stepTwoRect: Rect = Rect(offset, stepTwoTop, offset + resources.getDimensionPixelSize(R.dimen.dp_80), stepTwoTop + resources.getDimensionPixelSize(R.dimen.dp_28))
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // Applies the same √2 enlargement as step one, here to a dp_80 by dp_28 rect.
        val dx: Int = ((sqrt(2.0) * (stepTwoRect.right - stepTwoRect.left) - (stepTwoRect.right - stepTwoRect.left)) / 2).toInt()
        val dy: Int = ((sqrt(2.0) * (stepTwoRect.bottom - stepTwoRect.top) - (stepTwoRect.bottom - stepTwoRect.top)) / 2).toInt()
        val left: Float = (stepTwoRect.left - dx).toFloat()
        val top: Float = (stepTwoRect.top - dy).toFloat()
        val right: Float = (stepTwoRect.right + dx).toFloat()
        val bottom: Float = (stepTwoRect.bottom + dy).toFloat()
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint)
        paint.xfermode = null
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, com.ixtavan.maodou.enlightenmentcourse.R.drawable.guide_step_two) ?: return
        paint.color = resources.getColor(com.ixtavan.maodou.enlightenmentcourse.R.color.white)
        // The hint hangs directly below the enlarged hole, at the left edge.
        canvas.drawBitmap(bitmap, 0f, (stepTwoRect.bottom + dy).toFloat(), paint)
        bitmap.recycle()
    }


    private fun drawStepThree(canvas: Canvas) {
        val stepThreeRectLeft = resources.getDimensionPixelSize(R.dimen.dp_60)
        val stepThreeRect: Rect =
            Rect(
                stepThreeRectLeft,
                stepThreeTop,
                stepThreeRectLeft + stepThreeRight,
                stepThreeTop + resources.getDimensionPixelSize(R.dimen.dp_129)
            )
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        val dx: Int = ((sqrt(2.0) * (stepThreeRect.right - stepThreeRect.left) - (stepThreeRect.right - stepThreeRect.left)) / 2).toInt()
        val dy: Int = ((sqrt(2.0) * (stepThreeRect.bottom - stepThreeRect.top) - (stepThreeRect.bottom - stepThreeRect.top)) / 2).toInt()
        val left: Float = (stepThreeRect.left - dx).toFloat()
        val top: Float = (stepThreeRect.top - dy).toFloat()
        val right: Float = (stepThreeRect.right + dx).toFloat()
        val bottom: Float = (stepThreeRect.bottom + dy).toFloat()
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint)
        paint.xfermode = null
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, com.ixtavan.maodou.enlightenmentcourse.R.drawable.guide_step_three) ?: return
        paint.color = resources.getColor(com.ixtavan.maodou.enlightenmentcourse.R.color.white)
        // Centers the hint across the screen width and places it below the enlarged hole.
        canvas.drawBitmap(bitmap, (screenWidth - bitmap.width) / 2f, (stepThreeRect.bottom + dy).toFloat(), paint)
        bitmap.recycle()
    }

    override fun onClick(v: View) {
        // Taps on steps 0 and 1 advance and redraw; a tap on the last step ends the guide.
        if (step < TYPE_THREE) {
            step += 1
            invalidate()
        } else {
            visibility = View.GONE
            // Records in the user-scoped store that the guide was completed.
            MMKVManager.getUserMMKV().encode(NEW_USER_GUIDE_MMKV, true)
        }

    }
}
