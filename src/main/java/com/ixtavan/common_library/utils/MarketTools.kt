/*
 * Sends the user to an app's details page in a phone app store. Every route ends in openMarket. It
 * builds a market details URI for the target package, limits the intent to one store package (and,
 * for three stores, to a named activity), and starts it in a new task. gotoAppStore picks the
 * store from a release channel name. startMarket picks it from the device brand through
 * getBrandName. startGooglePlay uses the Play store package and falls back to a web page. The
 * object holds no mutable state, so its methods can be called in any order.
 */
package com.ixtavan.common_library.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils

object MarketTools {
    private const val schemaUrl = "market://details?id="
    const val SCHEMA_URL_DINGDING = "com.alibaba.android.rimet"

    const val SONY_BRAND = "SONY"
    const val MEIZU_BRAND = "MEIZU"
    const val HTC_BRAND = "HTC"
    const val HUAWEI_BRAND = "HUAWEI"
    const val HONOR_BRAND = "HONOR"
    const val XIAOMI_BRAND = "XIAOMI"//小米
    const val MEITU_BRAND = "MEITU"
    const val LENOVO_BRAND = "LENOVO"
    const val OPPO_BRAND = "OPPO"
    const val QH360_BRAND = "360"
    const val ZUK_BRAND = "ZUK"
    const val ONE_PLUS_BRAND = "ONEPLUS"
    const val VIVO_BRAND = "VIVO"
    const val NIUBIA_BRAND = "NUBIA"
    const val GOOGLE_BRAND = "GOOGLE"
    const val ZTE_BRAND = "ZTE"
    const val XIAOLAJIAO_BRAND = "XIAOLAJIAO"

    const val TAG = "MarketTools"

    const val XIAOMI_PACKAGE_NAME = "com.xiaomi.market"
    const val ANZHI_PACKAGE_NAME = "com.goapk.market"
    const val HUAWEI_PACKAGE_NAME = "com.huawei.appmarket"
    const val MEIZU_PACKAGE_NAME = "com.meizu.mstore"
    const val OPPO_PACKAGE_NAME = "com.oppo.market"
    const val OPPO_PACKAGE_NAME2 = "com.heytap.market"
    const val LIANXIANG_PACKAGE_NAME = "com.lenovo.leos.appstore"
    const val MEITU_PACKAGE_NAME = "com.android.mobile.appstore"
    const val TENCENT_PACKAGE_NAME = "com.tencent.android.qqdownloader"
    const val VIVO_PACKAGE_NAME = "com.bbk.appstore"
    const val NIUBIA_PACKAGE_NAME = "com.nubia.neostore"
    const val BAIDU_PACKAGE_NAME = "com.baidu.appsearch"
    const val WANDOUJIA_PACKAGE_NAME = "com.wandoujia.phonenix2"
    const val QH360_PACKAGE_NAME = "com.qihoo.appstore"
    /**
     * This holds the same value as GOOGLE_PACKAGE_NAME, so the Sony and Google brands and
     * startGooglePlay all open the same store.
     */
    const val SUONI_PACKAGE_NAME = "com.android.vending"
    const val ZTE_PACKAGE_NAME = "zte.com.market"
    const val ZHUOYI_PACKAGE_NAME = "com.zhuoyi.market"
    const val PPZHUSHOU_PACKAGE_NAME = "com.pp.assistant"

    const val GOOGLE_PACKAGE_NAME = "com.android.vending"

    /**
     * 按渠道跳转到对应的应用市场，市场已安装且打开成功时返回true
     */
    fun gotoAppStore(channel: String, context: Context, packageName: String = context.packageName): Boolean {
        // Both flags start false, so a channel that matches no branch returns false without asking
        // about or opening any store.
        var isInstallMarket = false
        var gotoMarketSuccess = false
        // Channel strings are matched exactly and case-sensitively. The branches differ only in
        // which store package they check and then open.
        when (channel) {
            "yingyongbaotf", "qmhkyingyongbao" -> {//腾讯
                isInstallMarket = isCheckMarket(TENCENT_PACKAGE_NAME, context)
                if (isInstallMarket) {
                    gotoMarketSuccess = openMarket(context, packageName, TENCENT_PACKAGE_NAME)
                }
            }
            "baidusem1", "baidusem2",
            "baidusem3", "baidusem",
            "baidusemgtmd10", "baidusemgtmd11",
            "baidusemgtmd12", "baidusemgtmd1",
            "baidusemgtmd2", "baidusemgtmd3",
            "baidusemgtmd4", "baidusemgtmd5",
            "baidusemgtmd7", "baidusemgtmd8",
            "baidusemgtmd9", "baidusempzmd1",
            "baidusempzmd2", "baidusempzmd3",
            "qmhkbaidu" -> {//百度
                isInstallMarket = isCheckMarket(BAIDU_PACKAGE_NAME, context)
                if (isInstallMarket) {
                    gotoMarketSuccess = openMarket(context, packageName, BAIDU_PACKAGE_NAME)
                }

            }
            "qmhkhuawei", "honerpad", "huaweily", "huawei2" -> {//华为
                isInstallMarket = isCheckMarket(HUAWEI_PACKAGE_NAME, context)
                if (isInstallMarket) {
                    gotoMarketSuccess = openMarket(context, packageName, HUAWEI_PACKAGE_NAME)
                }
            }
            "meizu" -> {//魅族
                isInstallMarket = isCheckMarket(MEIZU_PACKAGE_NAME, context)
                if (isInstallMarket) {
                    gotoMarketSuccess = openMarket(context, packageName, MEIZU_PACKAGE_NAME)
                }
            }
            "qmhkxiaomi" -> {//小米
                isInstallMarket = isCheckMarket(XIAOMI_PACKAGE_NAME, context)
                if (isInstallMarket) {
                    gotoMarketSuccess = openMarket(context, packageName, XIAOMI_PACKAGE_NAME)
                }
            }
            "qmhkoppo" -> {//oppo
                // Either OPPO store package counts as installed. The open below tries the first
                // name and falls back to the second when the first startActivity fails.
                isInstallMarket = isCheckMarket(OPPO_PACKAGE_NAME, context)
                        || isCheckMarket(OPPO_PACKAGE_NAME2, context)
                if (isInstallMarket) {
                    gotoMarketSuccess = openMarket(context, packageName, OPPO_PACKAGE_NAME)
                    if (!gotoMarketSuccess) {
                        gotoMarketSuccess = openMarket(context, packageName, OPPO_PACKAGE_NAME2)
                    }
                }
            }
            "qmhkvivo" -> {
                isInstallMarket = isCheckMarket(VIVO_PACKAGE_NAME, context)
                if (isInstallMarket) {
                    gotoMarketSuccess = openMarket(context, packageName, VIVO_PACKAGE_NAME)
                }
            }
        }
        XLog.d(TAG,
            "check go to appstore $isInstallMarket , channel : $channel " +
                "  open : $gotoMarketSuccess")
        // The result is true only when a store was found and its activity started. openMarket
        // catches its own exceptions, so a missing store gives false here rather than a throw.
        return isInstallMarket && gotoMarketSuccess
    }

    /**
     * 启动Google Play跳转到对应的应用
     *
     * @param mContext
     * @param mPackageName
     */
    fun startGooglePlay(mContext: Context, mPackageName: String): Boolean {
        val marketPackageName = GOOGLE_PACKAGE_NAME
        // When the Play store is installed, startMarket reports no result, so true here means only
        // that the store was found and the open was attempted.
        val isExists = isCheckMarket(marketPackageName, mContext)
        if (isExists) { // 若该应用市场存在
            startMarket(mContext, mPackageName, marketPackageName)
            return true
        }
        // Without the Play store, the details page is opened as a web link for whatever app
        // handles it. This path returns false even when a browser opens the page.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$mPackageName")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            mContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            XLog.e(TAG, "没有可打开网页的应用!")
        }
        return false
    }

    /**
     * 根据各个手机上的应用市场的下载器进行跳转
     *
     * @param mContext 上下文
     */
    fun startMarket(mContext: Context) {
        // The calling app's own package is the target, so the store shows this app's page.
        val mPackageName = mContext.getPackageName()
        startMarket(mContext, mPackageName)
    }

    /**
     * 根据各个手机上的应用市场的下载器进行跳转
     *
     * @param mContext 上下文
     */
    fun startMarket(mContext: Context, mPackageName: String): Boolean {
        // getDeviceBrand returns an empty string when Build.BRAND is null, and the empty check
        // below turns that into false.
        val manufacturer = getDeviceBrand()// 手机厂商
        try {
            // Kotlin's uppercase() is locale-independent, so "Xiaomi" or "xiaomi" both become
            // "XIAOMI" and match the constants in getBrandName.
            val brandName = manufacturer.uppercase()
            if (TextUtils.isEmpty(brandName)) {
                XLog.e(TAG, "没有读取到手机厂商~~")
                return false
            }
            val marketPackageName =
                getBrandName(brandName)// 其他手机
            // For a brand with no known store, Baidu is tried before Tencent. If neither is
            // installed, no store is opened and false is returned.
            if (marketPackageName.isEmpty()) {
                if (isCheckMarket(BAIDU_PACKAGE_NAME, mContext)) {
                    startMarket(mContext, mPackageName, BAIDU_PACKAGE_NAME)
                    return true
                }
                if (isCheckMarket(TENCENT_PACKAGE_NAME, mContext)) { // 若该应用市场存在
                    startMarket(mContext, mPackageName, TENCENT_PACKAGE_NAME)
                    return true
                }
                XLog.e(TAG, "要跳转的应用市场不存在!")
                return false
            }
            // Once the brand maps to a store, true is returned after the attempt. This path does
            // not check whether that store is installed.
            startMarket(mContext, mPackageName, marketPackageName)
            return true
        } catch (e: ActivityNotFoundException) {
            XLog.e(TAG, "要跳转的应用市场不存在!")
        } catch (e: Exception) {
            XLog.e(TAG, "其他错误：" + e.message)
        }
        return false
    }

    /**
     * 启动到应用商店app详情界面
     *
     * @param mPackageName      目标App的包名
     * @param marketPackageName 应用商店包名
     */
    fun startMarket(mContext: Context, mPackageName: String,
                    marketPackageName: String) {
        // Wraps openMarket and drops its Boolean, for callers that only need the attempt made.
        try {
            openMarket(mContext, mPackageName, marketPackageName)
        } catch (e: ActivityNotFoundException) {
            XLog.e(TAG, "要跳转的应用市场不存在!")
        } catch (e: Exception) {
            XLog.e(TAG, "其他错误：" + e.message)
        }
    }

    /**
     * 启动到应用商店app详情界面
     * intent.setPackage("指定应用市场包名")
     *
     * @param mPackageName      目标App的包名
     * @param marketPackageName 应用商店包名
     */
    fun openMarket(mContext: Context, mPackageName: String,
                   marketPackageName: String): Boolean {
        try {
            val uri = Uri.parse(schemaUrl + mPackageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // setPackage limits resolution to the chosen store. If that store has no activity for
            // the URI, startActivity throws ActivityNotFoundException instead of offering other
            // apps.
            intent.setPackage(marketPackageName)
            // For three stores an explicit activity is also named; for all others only the package
            // limits the target.
            setClassName(intent, marketPackageName)
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, such as an
            // application context; without it, startActivity throws there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
            // True means only that startActivity returned; any thrown exception is logged below
            // and gives false.
            return true
        } catch (e: ActivityNotFoundException) {
            XLog.e(TAG, "要跳转的应用市场不存在!")
        } catch (e: Exception) {
            XLog.e(TAG, "其他错误：" + e.message)
        }
        return false
    }

    /**
     * 某些机型需要指定市场app展示的Activity
     *
     * @param packageName 具体应用市场包名
     */
    private fun setClassName(intent: Intent,
                             packageName: String) {
        // Matching is by store package, and any package not listed leaves the intent as it is.
        // Each named activity sits inside the same package the intent was already limited to.
        when (packageName) {
            XIAOMI_PACKAGE_NAME -> intent.setClassName("com.xiaomi.market",
                "com.xiaomi.market.ui.AppDetailActivity")
            MEIZU_PACKAGE_NAME -> intent.setClassName("com.meizu.mstore",
                "com.meizu.flyme.appcenter.activitys.AppMainActivity")
            TENCENT_PACKAGE_NAME -> intent.setClassName("com.tencent.android.qqdownloader",
                "com.tencent.pangu.link.LinkProxyActivity")
        }
    }

    /**
     * 检测应用市场包名是否存在
     *
     * @param mPackageName 应用市场包名
     * @return true-存在；false-不存在
     */
    fun isCheckMarket(mPackageName: String,
                      mContext: Context): Boolean {
        // Existence is the only check; whether the store can open a details URI is learned only
        // when openMarket starts it.
        return isInstalled(mPackageName, mContext)
    }

    fun isInstalled(mPackageName: String, mContext: Context): Boolean {
        // An empty name returns false without asking the package manager.
        if (mPackageName.isEmpty()) {
            return false
        }
        // Flags 0 asks for basic package info only, since existence is all that is read.
        // NameNotFoundException becomes null, which makes the result false.
        var packageInfo = try {
            mContext.packageManager.getPackageInfo(
                mPackageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return packageInfo != null
    }

    /**
     * Maps an uppercase brand to its store package. HONOR shares the Huawei store, ONEPLUS uses
     * the first OPPO name, and XIAOLAJIAO maps to the ZHUOYI store. The empty string for an
     * unknown brand is what startMarket reads as no known store, which leads it to try Baidu and
     * Tencent.
     */
    fun getBrandName(brandName: String): String {
        return when (brandName) {
            XIAOMI_BRAND -> XIAOMI_PACKAGE_NAME
            HUAWEI_BRAND, HONOR_BRAND -> HUAWEI_PACKAGE_NAME
            MEIZU_BRAND -> MEIZU_PACKAGE_NAME
            QH360_BRAND -> QH360_PACKAGE_NAME
            OPPO_BRAND, ONE_PLUS_BRAND -> OPPO_PACKAGE_NAME
            LENOVO_BRAND -> LIANXIANG_PACKAGE_NAME
            GOOGLE_BRAND, SONY_BRAND -> SUONI_PACKAGE_NAME
            MEITU_BRAND -> MEITU_PACKAGE_NAME
            VIVO_BRAND -> VIVO_PACKAGE_NAME
            NIUBIA_BRAND -> NIUBIA_PACKAGE_NAME
            XIAOLAJIAO_BRAND -> ZHUOYI_PACKAGE_NAME
            ZTE_BRAND -> ZTE_PACKAGE_NAME
            else -> ""
        }
    }

    /**
     * 获得手机品牌
     */
    private fun getDeviceBrand(): String = if (Build.BRAND == null) "" else {
        // The null check means callers always get a non-null string, which may be empty.
        Build.BRAND
    }
}
