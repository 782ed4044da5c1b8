/*
 * Native operations that the page bridge can ask for: titles and menus, payment, login and tokens,
 * navigation, picking and previewing images, sharing and choosing an address. Results that arrive
 * later come back through the Kotlin callback parameters rather than return values. Only isLogin
 * answers at once.
 */
package com.lantelor.common.webview.jsbridge.h5

interface XZH5BridgeNativeApi {

    fun handleError(message: String, errorCode: Int)

    fun setTitle(title: String)

    // 设置二级菜单
    fun setTitleBarMenu(menuItemList: List<XZH5MenuItem>)

    fun pay(payType: Int, params: Any?, callback: (Int, String) -> Unit)

    fun closePage()

    // h5 获取token数据
    fun requireLogin(callback: (String) -> Unit)

    fun setTitleBarMode(type: Int)

    fun isLogin(): Boolean

    fun login(callback: (Boolean) -> Unit)

    fun schemaJump(jumpUrl: String?, callback: (Int) -> Unit)

    fun refreshToken(invalidToken: String?, callback: (String) -> Unit)


    fun pickImage(count: Int, maxSize: Int, compressQuality: Int, callback: (List<String>) -> Unit)

    fun previewImage(urls: MutableList<String>, current: String)

    fun share(title: String, info: String, imageUrl: String, jumpUrl: String, shareType: Int, platform: Int)

    fun selectAddress(callback: (Long) -> Unit)

}
