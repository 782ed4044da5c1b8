/*
 * Subclasses TabLayout with no added behavior and exposes the two-argument constructor for
 * inflation.
 */
package com.ixtavan.maodou.enlightenmentcourse.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class HomeTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TabLayout(context, attrs) {
}
