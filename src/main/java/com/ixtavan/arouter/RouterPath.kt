/*
 * Holds the route path strings for activities and dialog fragments, and picks between a default
 * and a "Lan" variant when a path is read. The five computed properties read the mutable ISPAD
 * flag on every access and do not cache, so changing ISPAD changes what later reads return. ISPAD
 * equal to 1 selects the Lan constants; any other value selects the default ones. The remaining
 * constants are fixed paths that callers use directly.
 */
package com.ixtavan.arouter

object RouterPath {


    /**
     * ISPAD = 1 gives "/app/LanHomeActivity"; 0 or any other value gives "/app/MainActivity".
     */
    val homePath: String get() {
        return if (ISPAD == 1) {
            LAN_MAIN_ACTIVITY
        } else {
            MAIN_ACTIVITY
        }
    }
    /**
     * The ISPAD = 1 branch returns LOGIN_PHONE_LAN_ACTIVITY, while the other branch returns
     * LOGIN_ACTIVITY rather than LOGIN_PHONE_ACTIVITY, so the two branches lead to different kinds
     * of login page.
     */
    val loginPath: String get() {
        return if (ISPAD == 1) {
            LOGIN_PHONE_LAN_ACTIVITY
        } else {
            LOGIN_ACTIVITY
        }
    }

    /**
     * Both choices are under "/ui/"; SELECT_LEVEL_ACTIVITY under "/login/" is never returned here.
     */
    val levelPath: String get() {
        return if (ISPAD == 1) {
            LAN_LEVEL_ACTIVITY
        } else {
            LEVEL_ACTIVITY
        }
    }

    /**
     * Switches between the two baby-info paths declared under "/login/", using the same ISPAD test
     * as the other getters.
     */
    val editBobyInfoPath: String get() {
        return if (ISPAD == 1) {
            FILL_BABY_INFO_LAN_ACTIVITY
        } else {
            FILL_BABY_INFO_ACTIVITY
        }
    }

    /**
     * Switches between the two "/jockey/" web view paths declared further down.
     */
    val athenaPath: String get() {
        return if (ISPAD == 1) {
            ATHENA_LAN_ACTIVITY
        } else {
            ATHENA_ACTIVITY
        }
    }
    /* -------------------------------------------------------------------- */
    /*  level                                                               */
    /* -------------------------------------------------------------------- */
    /**
     * level
     */
    const val LEVEL_ACTIVITY = "/ui/SelectLevelActivity"
    /**
     * Returned by levelPath only when ISPAD is 1.
     */
    const val LAN_LEVEL_ACTIVITY = "/ui/LanSelectLevelActivity"

    /**
     * Mutable, object-wide flag that every getter above compares against 1; a value of 2, for
     * example, behaves like 0.
     */
    var ISPAD = 0

    /* -------------------------------------------------------------------- */
    /*  pay                                                                 */
    /* -------------------------------------------------------------------- */
    /**
     * 支付弹框
     */
    const val PAY_DIALOG = "/pay/PayDialogFragment"

    /**
     * 支付停留页
     */
    const val PAY_STAY_DETAIL_DIALOG = "/pay/PayStayDetailDialogFragment"

    /**
     * 支付挽留页
     */
    const val PAY_CANCEL_DIALOG = "/pay/PayCancelDialogFragment"


    /**
     * 路线图
     */
    const val ROUTE_DIALOG = "/ui/RouteDialogFragment"

    /* -------------------------------------------------------------------- */
    /*  login                                                               */
    /* -------------------------------------------------------------------- */
    /**
     * 登录页
     */
    const val LOGIN_ACTIVITY = "/login/LoginActivity"
    /**
     * Not returned by any getter here; only direct references reach it.
     */
    const val LOGIN_PHONE_ACTIVITY = "/login/LoginPhoneActivity"
    /**
     * Returned by loginPath when ISPAD is 1.
     */
    const val LOGIN_PHONE_LAN_ACTIVITY = "/login/LoginLanPhoneActivity"
    const val FILL_BABY_INFO_ACTIVITY = "/login/EditBobyInfoNikeActivity"
    const val FILL_BABY_INFO_LAN_ACTIVITY = "/login/EditBobyInfoNikeLanActivity"
    /**
     * Shares its last segment with LEVEL_ACTIVITY but uses the "/login/" group, so it is a
     * different route.
     */
    const val SELECT_LEVEL_ACTIVITY = "/login/SelectLevelActivity"

    /* -------------------------------------------------------------------- */
    /*  splash                                                              */
    /* -------------------------------------------------------------------- */
    /**
     * 开屏页
     */
    const val SPLASH_ACTIVITY = "/splash/SplashActivity"

    /* -------------------------------------------------------------------- */
    /*  home                                                               */
    /* -------------------------------------------------------------------- */
    /**
     * homepage
     */
    const val MAIN_ACTIVITY = "/app/MainActivity"

    /**
     * lan homepage
     */
    const val LAN_MAIN_ACTIVITY = "/app/LanHomeActivity"

    /* -------------------------------------------------------------------- */
    /*  permission                                                               */
    /* -------------------------------------------------------------------- */
    const val PERMISSION_ACTIVITY = "/ui/PermissionActivity"

    /* -------------------------------------------------------------------- */
    /*  webview                                                               */
    /* -------------------------------------------------------------------- */

    /**
     * webview
     */
    const val COMMON_WEBVIEW_ACTIVITY = "/ui/CommonWebViewActivity"

    /**
     * lan webview
     */
    const val COMMON_LAN_WEBVIEW_ACTIVITY = "/ui/CommonLanWebViewActivity"

    /* -------------------------------------------------------------------- */
    /*  camera                                                               */
    /* -------------------------------------------------------------------- */
    /**
     * 摄像头传图
     */
    const val CAMERA_TRANSFER_ACTIVITY = "/camera/CameraTransferActivity"

    /**
     * 摄像头操作说明
     */
    const val CAMERA_OPERATION_ACTIVITY = "/cameraoperation/CameraOperationActivity"




    /**
     * Route for the privacy-protocol dialog fragment.
     */
    const val PRIVATE_PROTOCOL_DIALOG= "/dialog/PrivateProtocolDialogFragment"


    /**
     * Athena WebViewActivity
     */
    const val ATHENA_ACTIVITY = "/jockey/AthenaWebViewActivity"

    /**
     * Pay WebViewActivity
     */
    const val PAY_WEB_ACTIVITY = "/webView/PayWebActivity"
    /**
     * Route for the landscape Cocos web view activity.
     */
    const val COCOS_LANDSCAPE_WEB_VIEW_ACTIVITY = "/webView/CocosLandscapeWebViewActivity"

    /**
     * Returned by athenaPath when ISPAD is 1.
     */
    const val ATHENA_LAN_ACTIVITY = "/jockey/AthenaLanWebViewActivity"

    /**
     * Cocos question activity
     */
    const val COCOS_QUESTION_ACTIVITY = "/ui/CocosQuestionActivity"


    /**
     * Maodou App Upgrade DialogFragment
     */
    const val MAODOU_APP_UPGRADE_DIALOG = "/loginui/MaodouAppUpgradeDialogFragment"


}
