/*
 * Checks two things the pay SDK rests on. After the user is registered with BJPay and a pay token
 * arrives, PAY_KEY is swapped, so an order status call is signed with a key the server does not
 * hold. Its failure callback must get ERR_SIGN. Without WeChat, WeixinPayActivity must end at once
 * with RESULT_FIRST_USER and the not-installed code.
 */
package com.ixtavan.pay

import android.app.Activity
import android.content.Intent
import com.baijiahulian.pay.sdk.BJPay
import com.baijiahulian.pay.sdk.BJPayConst
import com.baijiahulian.pay.sdk.api.PayApi
import com.baijiahulian.pay.sdk.api.UrlConstants
import com.baijiahulian.pay.sdk.api.model.PayOrderStatusModel
import com.baijiahulian.pay.sdk.api.utils.AbsHttpResponse
import com.baijiahulian.pay.sdk.api.utils.HttpResponseError
import com.baijiahulian.pay.sdk.third.wx.WeixinPayActivity
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import host.startWithASignedInUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What pay rests on: the SDK's sign with the app's key, and WeChat on the device. */
@RunWith(RobolectricTestRunner::class)
class PayRulesTest {

    @Test
    fun aCallSignedWithAnotherKeyIsRefused() {
        val server = startWithASignedInUser()
        agreeToPrivacy(launchApp())
        BJPay.registerUserId("100001", "t-100001")
        // The key is swapped only after the token arrives, so the refusal comes from the sign and
        // not from a missing token.
        idleUntil("the pay token") { BJPayConst.PAY_TOKEN.isNotEmpty() }
        BJPayConst.PAY_KEY = "another key"
        var error: HttpResponseError? = null
        PayApi.getPayOrderStatus(RuntimeEnvironment.getApplication(), "20240001", object : AbsHttpResponse<PayOrderStatusModel>() {
            override fun onSuccess(model: PayOrderStatusModel, flag: Int) {}
            override fun onFailed(e: HttpResponseError, flag: Int) {
                error = e
            }
        })
        idleUntil("the answer") { error != null }
        assertEquals(UrlConstants.ErrorCode.ERR_SIGN, error!!.code)
        server.stop()
    }

    @Test
    fun withoutWeChatItsPayEndsNotInstalled() {
        val weixin = Robolectric.buildActivity(WeixinPayActivity::class.java, Intent().putExtra("purchase_id", 20240001L)).setup().get()
        // Unlike PayTest, this test installs no WeChat, so setting up the activity is enough to
        // end it.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(weixin).resultCode)
        assertEquals(BJPayConst.PayErrorCode.ERROR_PAY_APP_NOT_INSTALL, shadowOf(weixin).resultIntent.getIntExtra("code", 0))
    }
}
