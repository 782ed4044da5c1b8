package com.ixtavan.pay

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.baijiahulian.pay.sdk.third.wx.WeixinPayActivity
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJs
import com.ixtavan.maodou.enlightenmentcourse.scene.MainScene
import com.ixtavan.maodou.enlightenmentcourse.scene.TabChildScene
import com.ixtavan.maodou.enlightenmentcourse.ui.HomeActivity
import host.agreeToPrivacy
import host.idleUntil
import host.WeChat
import host.launchApp
import host.nextStartedActivity
import host.open
import host.startWithASignedInUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The phone home's page buys a course: the cashier, WeChat pay handed off, and the unpaid order on return. */
@RunWith(RobolectricTestRunner::class)
class PayTest {

    @Test
    fun theCashierHandsWeChatPayOffAndTheUnpaidOrderComesBackCancelled() {
        val server = startWithASignedInUser()
        WeChat.install()
        agreeToPrivacy(launchApp())
        val home = open<HomeActivity>(nextStartedActivity())
        val learn = (home.sceneDelegate.groupScene as MainScene)
            .findSceneByTag<TabChildScene>(com.ixtavan.maodou.enlightenmentcourse.R.id.menu_learn.toString())!!
        val bridge = shadowOf(learn.webviewBinding.viewPagerItemWebview).getJavascriptInterface("maodou") as WebViewJs
        bridge.buyCourse(ORDER)
        idleUntil("the cashier") { home.supportFragmentManager.findFragmentByTag("PayDialogFragment")?.view != null }
        val cashier = home.supportFragmentManager.findFragmentByTag("PayDialogFragment")!!.requireView()
        assertEquals("启蒙英语年课", cashier.findViewById<TextView>(R.id.productName)!!.text.toString())
        assertEquals("99.0", cashier.findViewById<TextView>(R.id.productOriginalPrice)!!.text.toString())
        assertEquals("¥79.0", cashier.findViewById<TextView>(R.id.productTotalPrice)!!.text.toString())

        cashier.findViewById<View>(R.id.payAtNow)!!.performClick()
        val weixin = Robolectric.buildActivity(WeixinPayActivity::class.java, nextStartedActivity()).setup()
        // the server's pay request goes to WeChat
        assertEquals("com.tencent.mm", nextStartedActivity().component?.packageName)
        // back from WeChat, the SDK asks the server about the order: still unpaid
        weixin.pause().stop().restart().resume()
        idleUntil("the pay result") { weixin.get().isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(weixin.get()).resultCode)
        server.stop()
    }

    companion object {
        /** What the page hands buyCourse: the product and the order that the app's server made for the user. */
        const val ORDER = """{"productName": "启蒙英语年课", "productPrice": 79, "productPricing": 99, "payCallBack": "onPaid",
            "orderInfo": {"orderNo": "o-1", "payOrderNumber": "20240001", "userKey": "100001", "utoken": "t-100001"}}"""
    }
}
