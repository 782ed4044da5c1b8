/*
 * Loads two bundled fonts from assets once, when the object is first used. AppConfig.application
 * must already be set by then, or initialising the fonts fails.
 */
package com.ixtavan.common_library.utils

import android.content.res.AssetManager
import android.graphics.Typeface

import com.ixtavan.common_library.app.AppConfig

object FontUtils{

    val assets: AssetManager?
        get() {
            // Looked up again on every access; nothing is cached here.
            val resources = AppConfig.application.resources
            return resources?.assets
        }

    val HYZHENGYUAN: Typeface = Typeface.createFromAsset(assets, "fonts/HYZhengYuan-85W.ttf")
    val FZY3JW: Typeface = Typeface.createFromAsset(assets, "fonts/FZY3JW.ttf")


}
