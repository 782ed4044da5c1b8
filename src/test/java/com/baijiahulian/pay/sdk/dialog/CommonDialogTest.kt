/*
 * Exercises the pay SDK's CommonDialog under Robolectric in three lifecycle cases, each hosted by
 * a FragmentActivity. A show followed at once by dismiss must leave the fragment not added once
 * the main looper has run. A recreated activity must not bring back the dialog tagged "pay". The
 * shared instance from getInstance, once its first activity is destroyed, must take the view of
 * the builder passed from the next activity.
 */
package com.baijiahulian.pay.sdk.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The pay SDK's dialog: closed at once, recreated by the system, and shared across screens. */
@RunWith(RobolectricTestRunner::class)
class CommonDialogTest {

    @Test
    fun aDialogDismissedRightAfterShowNeverStaysOpen() {
        val activity = Robolectric.setupActivity(FragmentActivity::class.java)
        val dialog = CommonDialog.Builder(activity).setCustomView(View(activity)).build()
        dialog.show(activity.supportFragmentManager, "pay")
        dialog.dismiss()
        // show commits its transaction asynchronously. Idling applies the pending work, after
        // which the dismiss must still have taken effect.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aDialogRecreatedByTheSystemClosesInsteadOfCrashing() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        CommonDialog.Builder(activity).setCustomView(View(activity)).build().show(activity.supportFragmentManager, "pay")
        ShadowLooper.idleMainLooper()
        // recreate saves and restores fragment state, which is where a restored dialog would
        // reappear.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("pay"))
    }

    @Test
    fun theSharedDialogTakesTheNewScreensBuilderOnceTheOldOneIsGone() {
        val first = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        CommonDialog.getInstance(CommonDialog.Builder(first.get()).setCustomView(View(first.get())))
            .show(first.get().supportFragmentManager, "pay")
        ShadowLooper.idleMainLooper()
        first.pause().stop().destroy()
        val second = Robolectric.setupActivity(FragmentActivity::class.java)
        val view = View(second)
        // assertSame checks that currentView is this exact view object, not just an equal one.
        assertSame(view, CommonDialog.getInstance(CommonDialog.Builder(second).setCustomView(view)).currentView)
    }
}
