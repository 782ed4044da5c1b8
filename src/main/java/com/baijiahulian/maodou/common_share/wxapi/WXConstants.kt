package com.baijiahulian.maodou.common_share.wxapi

/**
 * WeChat ids of the app. They are settings, not keys of this code: each is read from the system
 * property named beside it (empty when unset) and may be assigned before use.
 */
object WXConstants {
    var APP_ID: String = setting("wechat.app_id")
    var COMPANY_ID: String = setting("wechat.company_id")
    var WX_MINI_PROGRAM_ORIGINAL_ID: String = setting("wechat.mini.original_id")
    var WX_MINI_MaoDou_JIAZHANG_ID: String = setting("wechat.mini.jiazhang_id")
    var WX_MINI_Feihuafang_ID: String = setting("wechat.mini.feihuafang_id")
    var WX_MINI_MaoDou_PICTURE_ID: String = setting("wechat.mini.picture_id")
    var WX_MINI_Feihuafang_PICTURE_ID: String = setting("wechat.mini.feihuafang_picture_id")

    /** Query part put between a mini-program path and "&userId=". */
    var NOTICE_WECHAT_ENV: String = setting("wechat.mini.notice_env")

    private fun setting(name: String): String = System.getProperty(name) ?: ""
}
