/*
 * Signs a user in, opens the home and calls buyCourse on the learn tab's bridge with the shared
 * order plus isCanUseCoupon 1 and a null couponInfo. It then waits for the cashier and checks that
 * its total shows the sale price.
 */
package com.ixtavan.pay

import android.widget.TextView
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJs
import com.ixtavan.maodou.enlightenmentcourse.scene.MainScene
import com.ixtavan.maodou.enlightenmentcourse.scene.TabChildScene
import com.ixtavan.maodou.enlightenmentcourse.ui.HomeActivity
import com.ixtavan.pay.PayTest.Companion.ORDER
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import host.nextStartedActivity
import host.open
import host.startWithASignedInUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An order that allows coupons but carries none still opens the cashier at the sale price. */
@RunWith(RobolectricTestRunner::class)
class PayCouponTest {

    @Test
    fun anOrderWithUsableCouponsButNoCouponStillShowsTheCashier() {
        val server = startWithASignedInUser()
        agreeToPrivacy(launchApp())
        val home = open<HomeActivity>(nextStartedActivity())
        val learn = (home.sceneDelegate.groupScene as MainScene)
            .findSceneByTag<TabChildScene>(com.ixtavan.maodou.enlightenmentcourse.R.id.menu_learn.toString())!!
        val bridge = shadowOf(learn.webviewBinding.viewPagerItemWebview).getJavascriptInterface("maodou") as WebViewJs
        // The replace inserts the two coupon fields just before payCallBack and leaves the rest of
        // ORDER unchanged.
        bridge.buyCourse(ORDER.replace("\"payCallBack\"", "\"isCanUseCoupon\": 1, \"couponInfo\": null, \"payCallBack\""))
        idleUntil("the cashier") { home.supportFragmentManager.findFragmentByTag("PayDialogFragment")?.view != null }
        val cashier = home.supportFragmentManager.findFragmentByTag("PayDialogFragment")!!.requireView()
        // With no coupon nothing is taken off, so the total equals the order's productPrice of 79.
        assertEquals("¥79.0", cashier.findViewById<TextView>(R.id.productTotalPrice)!!.text.toString())
        server.stop()
    }
}
