package com.ixtavan.maodou.enlightenmentcourse.ui

import androidx.fragment.app.FragmentActivity

/**
 * The phone home (route /app/MainActivity), host of MainScene. Only its type is used so far
 * (WebViewJs.handleScroll posts OnScrollEvent only from the home); the screen itself is still to come.
 */
open class HomeActivity : FragmentActivity()
