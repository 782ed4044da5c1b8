/*
 * Holds app-wide keys and codes in one companion object: intent extra names, local web paths and
 * page fragments, and integer membership states from STATE_DEFAULT to STATE_RENEW_CARD. The html_*
 * paths and isFirstLogin are mutable vars, so they act as shared global state that any caller can
 * change at runtime.
 */
package com.ixtavan.common_library

class Constants{
    companion object{
        const val INTENT_JUMP_MODEL = "jumpmodel"
        const val INTENT_POP_MODEL = "popmodel"
        const val INTENT_URL = "url"
        const val INTENT_NEED_BACK_BTN = "needBackBtn"
        const val LEVEL_HAS_TABLE = "level_has_table"
        const val LOCAL_WEB_HOST = "/mqimengweb/"
        /**
         * These page paths are var, not const, so they can be reassigned while the app runs.
         */
        var html_study_report = "studyreport"
        var html_pay = "pay/productDetails"
        var html_parent = "parents"
        var html_works = "works"
        const val LAN_HOME_PATH = "ipad-pages/index.html#/home"
        const val LAN_THINK_HOME_PATH = "ipad-pages/index.html#/learn"
        const val NEED_SHOW_POP_DIALOG = true
        /**
         * 用户是否首次登陆
         * */
        var isFirstLogin = false
        // 无会员用户
        const val STATE_DEFAULT = 0
        // 周卡会员用户
        const val STATE_WEEK_CARD = 1
        // 终身会员用户
        const val STATE_LIFE_CARD = 2
        // 年卡会员用户
        const val STATE_YEAR_CARD = 3
        // 续费会员用户
        const val STATE_RENEW_CARD = 4
    }
}
