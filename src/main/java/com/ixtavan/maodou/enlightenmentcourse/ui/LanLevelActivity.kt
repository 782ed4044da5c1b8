/*
 * Reuses the level screen from LevelActivity, then resizes and repositions its title, tab layout,
 * pager and next button and sets their text sizes. All of this happens inside one lifecycleScope
 * coroutine, so it runs after the base onCreate has set up levelBinding.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.lifecycle.lifecycleScope
import com.ixtavan.common_library.R

class LanLevelActivity : LevelActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeUI()
    }

    private fun changeUI() {
        // launchWhenResumed holds the block until the lifecycle reaches RESUMED. The block has no
        // suspend points, so it runs on the main thread in one pass.
        lifecycleScope.launchWhenResumed {
            // The existing layout params objects are changed in place. Dimensions come from
            // common_library's R unless the module's own R is named in full.
            var layoutParams = levelBinding.levelTitle.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.dp_17)
            // The one-argument setTextSize takes scaled pixels (sp).
            levelBinding.levelTitle.setTextSize(20f)
            levelBinding.levelSubTitle.setTextSize(13f)

            layoutParams = levelBinding.levelTabLayout.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.dp_250)
            layoutParams.height = resources.getDimensionPixelSize(com.ixtavan.maodou.enlightenmentcourse.R.dimen.dp_26)
            // Constraining both left and right to the parent centres the tab layout horizontally.
            layoutParams.leftToLeft = PARENT_ID
            layoutParams.rightToRight = PARENT_ID

            layoutParams = levelBinding.levelViewPager.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.dp_164)
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.dp_175)
            layoutParams.topMargin = resources.getDimensionPixelSize(com.ixtavan.maodou.enlightenmentcourse.R.dimen.dp_35)

            // Only width and height change here, so the plain ViewGroup params type is enough.
            val btnLayoutParams = levelBinding.nextBtn.layoutParams
            btnLayoutParams.width = resources.getDimensionPixelSize(R.dimen.dp_346)
            btnLayoutParams.height = resources.getDimensionPixelSize(com.ixtavan.maodou.enlightenmentcourse.R.dimen.dp_43)
            levelBinding.nextBtn.setTextSize(12f)

            levelBinding.levelSubContent.setTextSize(14f)

        }
    }

    /**
     * 不启用沉浸式
     */
    override fun needStatusImmersive(): Boolean {
        return false
    }
}
