/*
 * Opens WeChat customer-service chats and mini programs through the shared API object in
 * ShareApplication.api. Each entry point first checks that WeChat is installed, then fills a
 * request object and sends it with sendReq; a null api fails these checks, so nothing is sent. The
 * three mini program overloads differ in how they choose the target id and the version type: from
 * parameters, from a constant, or from a WebCallMiniBean. When WeChat is missing, the mini program
 * paths show a toast and pass the path to unInstallWXShowQR.
 */
package com.baijiahulian.maodou.wxapi

import androidx.fragment.app.FragmentActivity
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.common_library.utils.showToastOnTop
import com.baijiahulian.maodou.common_share.ShareApplication
import com.baijiahulian.maodou.common_share.wxapi.WXConstants
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat

/**
 * wx跳转处理
 */
object WXSkip {

    /**
     * Sends only if WeChat is installed and its supported API level reaches the threshold; a null
     * api becomes -1 and fails the test, and the method returns silently with no toast.
     */
    fun skipToWeChatCustomerService(customerUrl: String) {
        // 已安装微信且微信版本支持客服会话
        if (ShareApplication.api?.isWXAppInstalled == true
                && (ShareApplication.api?.wxAppSupportAPI ?: -1) >= 671090490
        ) {
            val req = WXOpenCustomerServiceChat.Req()
            req.corpId = WXConstants.COMPANY_ID
            req.url = customerUrl
            ShareApplication.api?.sendReq(req)
        }
    }

    fun skipToWeChatMiniProgram(reqPath: String, miniEnv: Int = -1, miniAppKey: String, act: FragmentActivity) {
        // miniEnv  0:正式版  1:开发版  2:体验版  -1:未知

        XLog.d("skipToWeChatMiniProgram", "miniEnv : ${miniEnv}  miniAppkey: ${miniAppKey}")
        // 已安装微信
        if (ShareApplication.api?.isWXAppInstalled == true) {

            val req = WXLaunchMiniProgram.Req()
            // An empty miniAppKey falls back to the default original id constant.
            req.userName = miniAppKey.ifEmpty { WXConstants.WX_MINI_PROGRAM_ORIGINAL_ID } // 小程序原始ID
            req.path = reqPath //拉起小程序页面的可带参路径


            XLog.d("skipToWeChatMiniProgram", "skipToWeChatMiniProgram reqPath:${reqPath}")
            // Values 0, 1 and 2 pass through unchanged; any other value, including the default -1,
            // becomes 0, so miniEnv=5 opens the release version.
            req.miniprogramType = when (miniEnv) {  // 可选打开 正式版/开发版/体验版
                0 -> 0
                1 -> 1
                2 -> 2
                else -> 0
            }
            ShareApplication.api?.sendReq(req)

        } else {
            // 未安装微信
            showToastOnTop("您还未安装微信客户端！")
            unInstallWXShowQR(reqPath, act)
        }
    }

    /**
     * Always targets the default mini program as release type 0.
     */
    fun  skipToWeChatMiniProgram(reqPath: String, act: FragmentActivity) {

        // 已安装微信
        if (ShareApplication.api?.isWXAppInstalled == true) {
            val req = WXLaunchMiniProgram.Req()
            req.userName = WXConstants.WX_MINI_PROGRAM_ORIGINAL_ID // 小程序原始ID
            req.path = reqPath //拉起小程序页面的可带参路径

            XLog.d("skipToWeChatMiniProgram", "skipToWeChatMiniProgram reqPath:${reqPath}")
            req.miniprogramType = 0 // 正式版
            ShareApplication.api?.sendReq(req)

        } else {
            // 未安装微信
            showToastOnTop("您还未安装微信客户端！")
            unInstallWXShowQR(reqPath, act)
        }
    }

    fun skipToWeChatMiniProgram(bean: WebCallMiniBean, act: FragmentActivity){
        if (ShareApplication.api?.isWXAppInstalled == true) {
            val req = WXLaunchMiniProgram.Req()
            req.userName = bean.name // 小程序原始ID
            req.path = bean.path //拉起小程序页面的可带参路径
            // Matches the env text case-sensitively, so "Release" or "beta" falls back to release
            // type 0.
            req.miniprogramType = when(bean.env){
                "develop" ->{1} // 开发版
                "release"->{0} // 正式版
                "trial"->{2} // 体验版
                else->{0}
            }
            ShareApplication.api?.sendReq(req)
        } else {
            // 未安装微信
            showToastOnTop("您还未安装微信客户端！")
            unInstallWXShowQR(bean.path, act)
        }
    }

    private fun unInstallWXShowQR(path: String, act: FragmentActivity) {
    }


}
