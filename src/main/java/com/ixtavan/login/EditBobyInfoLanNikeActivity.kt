/*
 * Adjusts the nickname-and-gender editing screen it inherits, resizing and repositioning its views
 * for a larger layout. Once the activity is resumed, it rewrites the constraint layout parameters
 * and text sizes of the inherited binding's views. Every size comes from a dimension resource in
 * pixels. Nothing else from the parent screen's behaviour is changed.
 */
package com.ixtavan.login

import android.util.TypedValue
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import com.ixtavan.common_library.R

class EditBobyInfoLanNikeActivity : EditBobyInfoNikeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The coroutine is launched once from onCreate and only runs when the lifecycle reaches
        // resumed, after super.onCreate has finished. Its body therefore runs once per activity
        // instance, not on every later resume.
        lifecycleScope.launchWhenResumed {
            changeUiFixPad()
        }

    }

    /**
     * Each block casts a view's layoutParams to ConstraintLayout.LayoutParams and edits them in
     * place. This cast throws if a view's parent is not a ConstraintLayout. For example, dp_49
     * supplies both width and height, which keeps the gender icons square.
     */
    private fun changeUiFixPad() {
        (editBobyInfoNikenameBinding.nikeTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.dp_57)
        }
        (editBobyInfoNikenameBinding.boyIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.dp_49)
            height = resources.getDimensionPixelSize(R.dimen.dp_49)
            topMargin = resources.getDimensionPixelSize(R.dimen.dp_33)
            rightMargin =  resources.getDimensionPixelSize(R.dimen.dp_30)
            // A chain style is read from the head of a horizontal chain, so this packs the two
            // gender icons together only while boyIcon is that head.
            horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
        }
        (editBobyInfoNikenameBinding.selectBoyIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.dp_15)
            height = resources.getDimensionPixelSize(R.dimen.dp_15)
            // The radius only takes effect through the view's circular constraint, placing the
            // small selection badge dp_24 from the centre of its anchor.
            circleRadius = resources.getDimensionPixelSize(R.dimen.dp_24)
        }

        (editBobyInfoNikenameBinding.boyTv.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.dp_10)
        }
        // getDimensionPixelSize already returns pixels, so the text size is passed with
        // COMPLEX_UNIT_PX. Using the default sp unit would scale the value a second time.
        editBobyInfoNikenameBinding.boyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.dp_11).toFloat())

        (editBobyInfoNikenameBinding.girlIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.dp_49)
            height = resources.getDimensionPixelSize(R.dimen.dp_49)
            topMargin = resources.getDimensionPixelSize(R.dimen.dp_33)
        }

        (editBobyInfoNikenameBinding.selectGirlIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.dp_15)
            height = resources.getDimensionPixelSize(R.dimen.dp_15)
            circleRadius = resources.getDimensionPixelSize(R.dimen.dp_24)
        }

        (editBobyInfoNikenameBinding.girlTv.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.dp_10)
        }
        editBobyInfoNikenameBinding.girlTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.dp_11).toFloat())

        (editBobyInfoNikenameBinding.nickNameEdit.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.dp_219)
            height = resources.getDimensionPixelSize(R.dimen.dp_35)
            // Constraining both left and right to the parent centres the field horizontally at its
            // fixed dp_219 width.
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin =  resources.getDimensionPixelSize(R.dimen.dp_21)
        }
        editBobyInfoNikenameBinding.nickNameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.dp_11).toFloat())
        editBobyInfoNikenameBinding.nickNameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.dp_12).toFloat())

        (editBobyInfoNikenameBinding.nextBtn.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The button width is dp_218 and the field above it is dp_219, so the two are not
            // exactly the same width.
            width = resources.getDimensionPixelSize(R.dimen.dp_218)
            height = resources.getDimensionPixelSize(R.dimen.dp_35)
            bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_18)
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        }
        editBobyInfoNikenameBinding.nextBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.dp_12).toFloat())

        (editBobyInfoNikenameBinding.pageNumber1.layoutParams as ConstraintLayout.LayoutParams).apply {
            // All four page indicators get the same bottom margin so they stay on one baseline.
            bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_12)
        }
        (editBobyInfoNikenameBinding.pageNumber2.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_12)
        }
        (editBobyInfoNikenameBinding.pageNumber3.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_12)
        }
        (editBobyInfoNikenameBinding.pageNumber4.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_12)
        }

        (editBobyInfoNikenameBinding.editAgeRecyclerView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Only the width is changed here; the list's height and constraints stay as the layout
            // defines them.
            width = resources.getDimensionPixelSize(R.dimen.dp_323)
        }
    }
}
