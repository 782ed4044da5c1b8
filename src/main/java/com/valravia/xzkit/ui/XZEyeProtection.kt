/*
 * Applies a saved eye-protection tint to activity and dialog windows. The on/off flag is read from
 * a key-value store when the object is created. enable and disable update both the field and the
 * store, but they do not touch any view, so a window changes only when it is attached again. The
 * hardware path gives the decor view a hardware layer whose paint cuts blue. The other path adds
 * or reuses a full-screen overlay view painted translucent amber.
 */
package com.valravia.xzkit.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import com.valravia.xzkit.R
import com.valravia.xzkit.core.application.application
import com.valravia.xzkit.core.storage.XZMMKVStorage
import com.valravia.xzkit.core.storage.XZStorage
import com.lantelor.base.log.XZLog

@Suppress("DEPRECATION")
open class XZEyeProtection private constructor() {
  /**
   * The companion extends the class itself, so it is the single instance and callers reach every
   * member through the class name.
   */
  companion object : XZEyeProtection() {

    private const val TAG = "XZEyeProtection"

    private const val EYE_PROTECTION_PREFS_FILE_NAME = "prefs_eye_protection"
    private const val PREFS_EYE_PROTECTION = "xz.prefs.eye.protection"
  }

  private val prefs = XZStorage(XZMMKVStorage(application, EYE_PROTECTION_PREFS_FILE_NAME))
  /**
   * This is read only here; after that, only enable and disable change it.
   */
  private var isOpen = prefs.getBoolean(PREFS_EYE_PROTECTION, false)

  // Scales the blue channel down to 80% to warm up the rendered colors
  private var eyeProtectionPaint = Paint().apply {
    val colorMatrix = ColorMatrix(floatArrayOf(
      1f, 0f, 0f, 0f, 0f,
      0f, 1f, 0f, 0f, 0f,
      0f, 0f, 0.8f, 0f, 0f,
      0f, 0f, 0f, 1.0f, 0f
    ))
    colorFilter = ColorMatrixColorFilter(colorMatrix)
  }

  /**
   * Alpha 51 of 255, about 20%, so the amber tints the content without hiding it; only the overlay
   * path uses it.
   */
  private var eyeProtectionColor: Int = Color.argb(51, 255, 191, 28)

  fun attachEyeProtectionActivity(activity: Activity, isUseHardwareAccelerate: Boolean = true) {
    XZLog.d(TAG) { "attach eye protection $activity, enable = ${isEnable()} isUseHardwareAccelerate = $isUseHardwareAccelerate" }
    // When the flag is off, the layer stays a hardware layer but gets a null paint, which removes
    // the filter.
    if (isUseHardwareAccelerate) {
      activity.window?.decorView?.setLayerType(
        View.LAYER_TYPE_HARDWARE,
        if (isOpen) eyeProtectionPaint else null
      )
    } else {
      (activity.window.decorView as? ViewGroup)?.let {
        // Only the last child is checked for the tag, so an existing overlay is reused only while
        // it is still the topmost child.
        val eyeProtectionView = it[it.childCount - 1]
        if (eyeProtectionView.getTag(R.id.xzk_tag_eye_protection) == null) {
          XZLog.d(TAG) { "add new eye protection view" }
          View(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            setTag(R.id.xzk_tag_eye_protection, true)
            setBackgroundColor(
              if (isOpen) eyeProtectionColor else Color.TRANSPARENT
            )
            // It is added last so it draws above the content and is found by the tag check on the
            // next attach.
            it.addView(this)
          }
        } else {
          XZLog.d(TAG) { "find eye protection view, just set background " }
          eyeProtectionView.setBackgroundColor(
            if (isOpen) eyeProtectionColor else Color.TRANSPARENT
          )
        }
      }
    }
  }

  fun attachEyeProtectionDialog(dialog: Dialog?) {
    XZLog.d(TAG) { "attach eye protection to $dialog, enable = ${isEnable()}" }
    // Dialogs always use the hardware-layer path.
    dialog?.window?.decorView?.setLayerType(
      View.LAYER_TYPE_HARDWARE,
      if (isOpen) eyeProtectionPaint else null
    )
  }

  fun enable() {
    isOpen = true
    prefs.putBoolean(PREFS_EYE_PROTECTION, true)
  }

  fun disable() {
    isOpen = false
    prefs.putBoolean(PREFS_EYE_PROTECTION, false)
  }

  fun isEnable() = isOpen

}
