/*
 * Reuses the parent web view screen, changing only the title's text size to the dp_14 dimension.
 */
package com.ixtavan.common_athena.ui

import android.os.Bundle
import android.util.TypedValue
import androidx.lifecycle.lifecycleScope
import com.ixtavan.common_library.R

class AthenaLanWebViewActivity : AthenaWebViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The block runs once the activity first reaches resumed, after the parent's onCreate
        // work.
        lifecycleScope.launchWhenResumed {
            // getDimension already returns pixels, so the unit is PX to avoid scaling the value
            // twice.
            activityWebAthenaBinding.webTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.dp_14)
            )
        }
    }


}
