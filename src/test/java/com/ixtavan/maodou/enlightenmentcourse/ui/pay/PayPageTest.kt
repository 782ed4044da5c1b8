/*
 * Opens the pay page the way the home's learn tab does: it calls openPortraitWebview on that tab's
 * bridge with a product address on the local server. It then calls buyCourse on the pay page's own
 * bridge and waits for its cashier. Choosing Alipay and paying starts AlipayActivity, which the
 * test builds and waits on. Its RESULT_FIRST_USER result is handed back to the page, which must
 * call onPaid with fail. A RESULT_OK result must give onPaid with success, and RESULT_CANCELED
 * must close the page.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui.pay

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.baijiahulian.pay.sdk.third.alipay.AlipayActivity
import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJs
import com.ixtavan.maodou.enlightenmentcourse.scene.MainScene
import com.ixtavan.maodou.enlightenmentcourse.scene.TabChildScene
import com.ixtavan.maodou.enlightenmentcourse.ui.HomeActivity
import com.ixtavan.pay.PayTest
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import host.nextStartedActivity
import host.open
import host.startWithASignedInUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The pay page that the home's page opens: its buyCourse opens its cashier, and it answers each pay result. */
@RunWith(RobolectricTestRunner::class)
class PayPageTest {

    @Test
    fun thePayPageOpensItsCashierAndAnswersEachPayResult() {
        val server = startWithASignedInUser()
        agreeToPrivacy(launchApp())
        val home = open<HomeActivity>(nextStartedActivity())
        // The learn tab's scene tag is the string form of its menu id, so that is what finds it.
        val learn = (home.sceneDelegate.groupScene as MainScene).findSceneByTag<TabChildScene>(R.id.menu_learn.toString())!!
        (shadowOf(learn.webviewBinding.viewPagerItemWebview).getJavascriptInterface("maodou") as WebViewJs)
            .openPortraitWebview("""{"url": "${server.url()}/h5/pay/productDetails?productId=1"}""")
        val page = open<PayWebActivity>(nextStartedActivity())
        val web = page.findViewById<WebView>(com.ixtavan.pay.R.id.webView)!!
        (shadowOf(web).getJavascriptInterface("maodou") as WebViewJs).buyCourse(PayTest.ORDER)
        idleUntil("its cashier") { page.supportFragmentManager.findFragmentByTag("PayDialogFragment")?.view != null }
        val cashier = page.supportFragmentManager.findFragmentByTag("PayDialogFragment")!!.requireView()

        // Alipay: its SDK runs, finds no Alipay, and the pay SDK reports the failure to the page
        cashier.findViewById<View>(com.ixtavan.pay.R.id.zfbPayWayRb)!!.performClick()
        cashier.findViewById<View>(com.ixtavan.pay.R.id.payAtNow)!!.performClick()
        val pay = nextStartedActivity()
        val alipay = Robolectric.buildActivity(AlipayActivity::class.java, pay).setup().get()
        idleUntil("Alipay's answer", 60) { alipay.isFinishing }
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(alipay).resultCode)
        // receiveResult delivers AlipayActivity's code and intent to the pay page as the answer to
        // the launch intent pay.
        shadowOf(page).receiveResult(pay, shadowOf(alipay).resultCode, shadowOf(alipay).resultIntent)
        assertEquals("javascript:window.callbackMap.onPaid({\"result\":\"fail\"})", shadowOf(web).lastEvaluatedJavascript)

        // The same request intent is reused for later results; only the result code changes what
        // the page reports.
        shadowOf(page).receiveResult(pay, Activity.RESULT_OK, null)
        assertEquals("javascript:window.callbackMap.onPaid({\"result\":\"success\"})", shadowOf(web).lastEvaluatedJavascript)
        // cancelled: with no retention offer configured the page closes
        shadowOf(page).receiveResult(pay, Activity.RESULT_CANCELED, null)
        assertTrue(page.isFinishing)
        server.stop()
    }
}
