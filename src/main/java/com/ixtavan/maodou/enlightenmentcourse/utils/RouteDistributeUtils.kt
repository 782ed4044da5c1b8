/*
 * Parses a JSON jump command and dispatches it, by its integer "to" code, to an in-app web page, a
 * WeChat mini program, an H5 page or the app store. distribute reads every field with
 * optInt/optString, so a missing field becomes 0 or an empty string rather than failing. Each
 * target method then rechecks its string with verifyParams and does nothing when it is empty.
 * Callers share one lazily created instance through the companion object.
 */
package com.ixtavan.maodou.enlightenmentcourse.utils

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.common_library.utils.MarketTools
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.app.MainApplication
import com.ixtavan.maodou.enlightenmentcourse.bean.WebJumpModel
import com.ixtavan.user.UserConstants
import com.baijiahulian.maodou.common_share.wxapi.WXConstants
import com.baijiahulian.maodou.wxapi.WXSkip
import com.meituan.android.walle.WalleChannelReader

import org.json.JSONObject

class RouteDistributeUtils private constructor() {

    fun goToApp(route: String) {
        // Only non-empty routes starting with "/" are opened; for example "/course" opens a page,
        // while "course" or "" is silently ignored.
        if (verifyParams(route) && route.startsWith("/")) {
            val jumpModel = WebJumpModel(1, false, route, "", "", false, false, false, false)
            // The page opens with the native_web flag, and the route is passed both as the "url"
            // extra and inside the parcelable jump model.
            ARouter.getInstance().build("/ui/CommonWebViewActivity").withBoolean("native_web", true).withString("url", jumpModel.h5Url).withParcelable("jumpmodel", jumpModel).navigation()
        }
    }

    private fun goToHtml(url: String) {
        if (verifyParams(url)) {
            ARouter.getInstance().build("/ui/CommonWebViewActivity").withString("url", url).navigation()
        }
    }

    fun realGoToHtml(url: String) {
        goToHtml(url)
    }

    fun gotoWx(route: String, miniEnv: Int = -1, miniAppKey: String = "", act: FragmentActivity) {
        //route 小程序路径
        if (verifyParams(route)) {
            val user = UserConstants.getUserInfo()
            WXSkip.skipToWeChatMiniProgram(route + WXConstants.NOTICE_WECHAT_ENV + "&userId=" + user.userId, miniEnv, miniAppKey, act)//userid 统一加在这,route里面只要路径参数
        }
    }

    fun gotoMarket(): Boolean {
        // With no application instance, the channel falls back to "" and ret stays null, so the
        // method returns false without trying the store.
        val channel = MainApplication.instance?.let { WalleChannelReader.getChannel(it) } ?: ""
        val ret = MainApplication.instance?.let {
            MarketTools.gotoAppStore(channel, it.applicationContext)
        }
        XLog.d(RouteDistributeUtils.TAG, "channel $channel  ret : $ret")
        return ret ?: false
    }

    private fun verifyParams(p: String?): Boolean {
        // Null and empty strings are both rejected, so a field absent from the JSON never triggers
        // navigation.
        return p != null && p.isNotEmpty()
    }

    fun distribute(data: String?, act: FragmentActivity) {

        /*
        0 （兼容jsApi(新增的)index 相当于0）
        1 APP内部
        2 支持跳转到小程序、公众号、视频号（但公众号、视频号部分难做，可以不管）
        3 跳转到H5
        4 跳转应用商店
        */
        XLog.d(TAG, "data:${data}")

        if (data == null) {
            return
        }
        // The JSONObject constructor throws JSONException on malformed text, and nothing in this
        // method catches it.
        val jsonObject = JSONObject(data)
        val TO_DEFAULT = 0
        val TO_APP = 1
        val TO_WX = 2
        val TO_H5 = 3
        val TO_APPSTORE = 4
        // optInt yields 0 when "to" is missing or not numeric, so such data falls into TO_DEFAULT,
        // which only logs.
        val to = jsonObject.optInt("to")
        val route = jsonObject.optString("route")
        val url = jsonObject.optString("url")
        // A missing miniEnv becomes 0 here, not the -1 default declared on gotoWx.
        val miniEnv = jsonObject.optInt("miniEnv")
        val miniAppKey = jsonObject.optString("miniAppKey")
        when (to) {
            TO_DEFAULT -> {
                XLog.d(TAG, "TO_DEFAULT")
            }
            TO_APP -> {
                XLog.d(TAG, "app跳转")
                goToApp(route)
            }
            TO_WX -> {
                XLog.d(TAG, "app跳转微信")
                gotoWx(route, miniEnv, miniAppKey, act)
            }
            TO_H5 -> {
                XLog.d(TAG, "app跳转端内h5")
                goToHtml(url)
            }
            TO_APPSTORE -> {
                // The Boolean result of the store launch is discarded.
                gotoMarket()
            }
            else -> {
                XLog.d(TAG, "其他")
            }
        }
    }


    companion object {
        const val TAG = "RouteDistributeUtils"
        const val sharePoemCard = "newinvite/shareActivity"
        const val exchange = "newinvite/exchange"
        const val phaseStudyReport = "phaseStudyReport"

        /**
         * The SYNCHRONIZED lazy creates the single instance once, on first access, even when
         * several threads reach it together.
         */
        val instance: RouteDistributeUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RouteDistributeUtils()
        }
    }
}
