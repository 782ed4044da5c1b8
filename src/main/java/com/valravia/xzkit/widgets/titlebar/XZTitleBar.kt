/*
 * Builds a title bar from an inflated layout with a title text view, a back text view on the start
 * side and a menu text view on the end side, styled from XML attributes when it is constructed.
 * The public show, hide and setter methods change text, icons, colors, click handlers and
 * visibility on those children. Every method that shows or hides the back or menu view then calls
 * resetGuideline. That method waits for layout, measures the visible side views and sets the start
 * and end guidelines to the same inset, so both sides reserve equal space. Clicks pass through a
 * per-view time check kept in a view tag, and menu icons come either from a drawable resource or
 * from a URL loaded with Glide.
 */
package com.valravia.xzkit.widgets.titlebar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Guideline
import com.valravia.xzkit.R
import com.valravia.xzkit.extensions.android.dp2px
import com.valravia.xzkit.extensions.android.sp2px
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.math.max

class XZTitleBar : FrameLayout {

    /**
     * Holds the view returned by inflate. Because attachToRoot is true, that view is this bar
     * itself. Every method finds the children through it, so it must be assigned before
     * resetGuideline or any public method runs.
     */
    private lateinit var contentView: View

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Each attribute falls back to a default when it is absent: 44dp height, 19sp title text,
        // 15sp back and menu text, no back icon.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.XZTitleBar)
        val barHeight =
            typedArray.getDimensionPixelOffset(
                R.styleable.XZTitleBar_titleBarContentHeight,
                context.dp2px(44f)
            )
        // Text sizes are read as whole pixels and later applied with COMPLEX_UNIT_PX, so the value
        // is not scaled a second time.
        val titleTextSize =
            typedArray.getDimensionPixelOffset(
                R.styleable.XZTitleBar_titleBarTitleTextSize,
                context.sp2px(19f)
            )
        // A missing color attribute gives a null state list, which becomes black for the title and
        // gray for back and menu.
        val titleTextColor =
            typedArray.getColorStateList(R.styleable.XZTitleBar_titleBarTitleTextColor)
                ?: ColorStateList.valueOf(Color.BLACK)
        val backTextSize =
            typedArray.getDimensionPixelOffset(
                R.styleable.XZTitleBar_titleBarBackTextSize,
                context.sp2px(15f)
            )
        val backTextColor =
            typedArray.getColorStateList(R.styleable.XZTitleBar_titleBarBackTextColor)
                ?: ColorStateList.valueOf(Color.GRAY)
        // A result of 0 means no icon was set, and the check further down skips the drawable in
        // that case.
        val backIcon = typedArray.getResourceId(R.styleable.XZTitleBar_titleBarBackIcon, 0)
        val menuTextSize =
            typedArray.getDimensionPixelOffset(
                R.styleable.XZTitleBar_titleBarMenuTextSize,
                context.sp2px(15f)
            )
        val menuTextColor =
            typedArray.getColorStateList(R.styleable.XZTitleBar_titleBarMenuTextColor)
                ?: ColorStateList.valueOf(Color.GRAY)
        // The typed array must not be read after it is recycled, so every attribute is fetched
        // above this line.
        typedArray.recycle()

        LayoutInflater.from(context).inflate(R.layout.xzk_layout_title_bar, this, true).also {
            // Applies the attribute height to any existing layout params, or creates match-parent
            // width params when none exist yet.
            it.layoutParams = it.layoutParams?.apply {
                height = barHeight
            } ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight)

            // The !! throws if the layout lacks this id. Every later lookup of tvTitle, tvBack,
            // tvMenu and the guidelines relies on the same ids.
            it.findViewById<TextView>(R.id.tvTitle)!!.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
                setTextColor(titleTextColor)
            }
            it.findViewById<TextView>(R.id.tvBack)!!.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, backTextSize.toFloat())
                setTextColor(backTextColor)
                if (backIcon != 0) {
                    setCompoundDrawablesWithIntrinsicBounds(backIcon, 0, 0, 0)
                }
            }
            it.findViewById<TextView>(R.id.tvMenu)!!.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize.toFloat())
                setTextColor(menuTextColor)
            }

            contentView = it
            // Called only after contentView is assigned, because the posted runnable reads it.
            // This sets the first guideline insets.
            resetGuideline()
        }
    }

    /**
     * Sets a click listener that ignores clicks arriving within [intervalTime] ms of the last accepted one.
     */
    private inline fun View.setOnClick(intervalTime: Long = 500L, crossinline block: (View) -> Unit) {
        // Each call replaces the view's previous listener, but the last accepted time stays in the
        // view's tag. For example, clicks at 1000, 1300 and 1600 ms with the 500 ms default accept
        // the first, ignore the second (gap 300) and accept the third (gap 600). A view with no
        // tag starts from 0, so its first click passes.
        setOnClickListener { view ->
            val currentTime = System.currentTimeMillis()
            val lastClickTime = view.getTag(R.id.xzk_tag_view_click_time) as? Long ?: 0L
            if (currentTime - lastClickTime > intervalTime) {
                view.setTag(R.id.xzk_tag_view_click_time, currentTime)
                block(this)
            }
        }
    }

    /**
     * Title width is not used for the guidelines, so this method does not call resetGuideline.
     */
    fun showTitle(title: String?) {
        contentView.findViewById<TextView>(R.id.tvTitle)!!.apply {
            text = title
            visibility = View.VISIBLE
        }
    }

    fun showTitle(@StringRes titleRes: Int) {
        showTitle(context.getString(titleRes))
    }

    /**
     * The text is always replaced, even with null. The icon is replaced only when iconRes is
     * nonzero, so an icon from the XML attribute or an earlier call stays in place.
     */
    fun showBack(
        @DrawableRes iconRes: Int = 0,
        text: String? = null,
        onClick: ((View) -> Unit)?
    ) {
        contentView.findViewById<TextView>(R.id.tvBack)!!.also {
            it.text = text
            if (iconRes != 0) {
                it.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
            }
            // Adds 5dp between icon and text only when the text is not blank. A null or blank text
            // gets no padding.
            it.compoundDrawablePadding = if (it.compoundDrawables.isNotEmpty() && !text.isNullOrBlank()) {
                it.context.dp2px(5f)
            } else {
                0
            }
            // A null onClick still installs a listener, so clicks are handled and time-checked but
            // do nothing.
            it.setOnClick {
                onClick?.invoke(it)
            }
            it.visibility = View.VISIBLE
        }
        // Showing the view can change its width, so the insets are measured again after layout.
        resetGuideline()
    }

    fun hideBack() {
        contentView.findViewById<TextView>(R.id.tvBack)!!.also {
            it.text = null
            // Clears the icon as well, so a later showBack with iconRes 0 shows no icon, even one
            // from XML.
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            it.compoundDrawablePadding = 0
            it.visibility = View.GONE
        }
        resetGuideline()
    }

    fun showMenu(
        @DrawableRes iconRes: Int = 0,
        text: String? = null,
        isIconRight: Boolean = false,
        onClick: ((View) -> Unit)?
    ) {
        contentView.findViewById<TextView>(R.id.tvMenu)!!.also {
            it.text = text
            if (iconRes != 0) {
                // isIconRight chooses between the start drawable slot and the end drawable slot.
                if (!isIconRight) {
                    it.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
                } else {
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0)
                }
            }
            it.compoundDrawablePadding =
                if (contentView.findViewById<TextView>(R.id.tvBack)!!.compoundDrawables.isNotEmpty() &&
                    !text.isNullOrBlank()
                ) {
                    it.context.dp2px(5f)
                } else {
                    0
                }
            it.setOnClick {
                onClick?.invoke(it)
            }
            it.visibility = View.VISIBLE
        }
        resetGuideline()
    }

    /**
     * With an empty URL, any current icon is removed without calling Glide. Otherwise the bitmap
     * arrives asynchronously, while the text, listener and visibility are set at once.
     */
    fun showMenu(
        iconUrl: String,
        text: String? = null,
        isIconRight: Boolean = false,
        onClick: ((View) -> Unit)?
    ) {
        contentView.findViewById<TextView>(R.id.tvMenu)!!.also {
            it.text = text
            if (iconUrl.isEmpty()) {
                it.setCompoundDrawables(null, null, null, null)
            } else {
                // Glide.with(this) ties the request to this view. onLoadCleared removes the icon
                // when the request is cleared.
                Glide.with(this)
                    .asBitmap()
                    .load(iconUrl)
                    .fitCenter()
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Wrapping the bitmap with the view's resources lets the drawable take
                            // the display density.
                            val icon = BitmapDrawable(it.resources, resource)
                            if (!isIconRight) {
                                it.setCompoundDrawablesWithIntrinsicBounds(
                                    icon,
                                    null,
                                    null,
                                    null
                                )
                            } else {
                                it.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    icon,
                                    null
                                )
                            }
                        }

                        // The loaded icon is removed from the menu view once the request is
                        // cleared.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            // setCompoundDrawables with all nulls empties every slot without
                            // needing bounds.
                            it.setCompoundDrawables(null, null, null, null)
                        }
                    })
            }
            it.setOnClick {
                onClick?.invoke(it)
            }
            it.visibility = View.VISIBLE
        }
        resetGuideline()
    }

    fun hideMenu() {
        contentView.findViewById<TextView>(R.id.tvMenu)!!.also {
            it.text = null
            // Drawable id 0 for every slot removes icons on both sides, whichever side showMenu
            // used.
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            it.compoundDrawablePadding = 0
            it.visibility = View.GONE
        }
        resetGuideline()
    }

    /**
     * Color setters change only appearance, so they leave the guidelines untouched.
     */
    fun setTitleTextColor(@ColorInt color: Int) {
        contentView.findViewById<TextView>(R.id.tvTitle)!!.setTextColor(color)
    }

    fun setTitleTextColor(colorStateList: ColorStateList) {
        contentView.findViewById<TextView>(R.id.tvTitle)!!.setTextColor(colorStateList)
    }

    fun setBackTextColor(@ColorInt color: Int) {
        contentView.findViewById<TextView>(R.id.tvBack)!!.setTextColor(color)
    }

    fun setBackTextColor(colorStateList: ColorStateList) {
        contentView.findViewById<TextView>(R.id.tvBack)!!.setTextColor(colorStateList)
    }

    fun setMenuTextColor(@ColorInt color: Int) {
        contentView.findViewById<TextView>(R.id.tvMenu)!!.setTextColor(color)
    }

    fun setMenuTextColor(colorStateList: ColorStateList) {
        contentView.findViewById<TextView>(R.id.tvMenu)!!.setTextColor(colorStateList)
    }

    /**
     * An id of 0 is ignored, so this method cannot clear the icon. hideBack is the method that
     * removes it.
     */
    fun setBackTextIcon(@DrawableRes iconRes: Int = 0) {
        if (iconRes != 0) {
            contentView.findViewById<TextView>(R.id.tvBack)!!.also {
                it.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
            }
        }
    }

    /**
     * Same rule as setBackTextIcon: id 0 does nothing, and isIconRight picks the start or end
     * slot.
     */
    fun setMenuTextIcon(@DrawableRes iconRes: Int = 0, isIconRight: Boolean = false) {
        if (iconRes != 0) {
            if (!isIconRight) {
                contentView.findViewById<TextView>(R.id.tvMenu)!!.also {
                    it.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
                }
            } else {
                contentView.findViewById<TextView>(R.id.tvMenu)!!.also {
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0)
                }
            }
        }
    }

    /**
     * Callers can change the returned menu view directly, but such changes do not trigger
     * resetGuideline.
     */
    fun getMenuView(): View {
        return contentView.findViewById<TextView>(R.id.tvMenu)!!
    }

    private fun resetGuideline() {
        // Posting on the guideline delays the measurement until pending layout has run, so widths
        // reflect the latest text and icons.
        contentView.findViewById<Guideline>(R.id.glStart)!!.post(object : Runnable {
            override fun run() {
                var backWidth = 0
                // A back or menu view that is not VISIBLE counts as width 0.
                if (contentView.findViewById<TextView>(R.id.tvBack)!!.visibility == View.VISIBLE) {
                    backWidth = contentView.findViewById<TextView>(R.id.tvBack)!!.width
                }

                var menuWidth = 0
                if (contentView.findViewById<TextView>(R.id.tvMenu)!!.visibility == View.VISIBLE) {
                    menuWidth = contentView.findViewById<TextView>(R.id.tvMenu)!!.width
                }
                // Both guidelines get the larger side width, but never less than dp2px(30f). For
                // example, a back width of 120, a hidden menu and a floor of 90 give 120 on both
                // sides.
                val maxSpace = max(max(backWidth, menuWidth), context.dp2px(30f))
                contentView.findViewById<Guideline>(R.id.glStart)!!.setGuidelineBegin(maxSpace)
                contentView.findViewById<Guideline>(R.id.glEnd)!!.setGuidelineEnd(maxSpace)
            }
        })
    }
}
