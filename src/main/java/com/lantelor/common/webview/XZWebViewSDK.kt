/*
 * Sets up the Tencent X5 (TBS) web core through a singleton. The companion object extends the
 * class itself, so a call such as XZWebViewSDK.init reaches one shared instance. init stores the
 * config and installs a TbsListener that turns raw TBS codes into tbsLoadState and passes them to
 * the registered listeners. It then starts X5 initialization, whose view callback sets
 * isTbsLoaded.
 */
package com.lantelor.common.webview

import android.content.Context
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import com.lantelor.base.log.XZLog

open class XZWebViewSDK private constructor() {
    internal var config:XZWebViewConfig? = null
    /**
     * Because this is a set, registering the same listener twice notifies it only once. Listeners
     * must not register or unregister from inside a callback, because the set is being iterated at
     * that moment.
     */
    private val tbsDownloadListeners = mutableSetOf<XZWebViewTbsDownloadListener>()
    var isTbsLoaded = false
        private set
    /**
     * 当前的tbs下载安装 的进度 -1 尚未开始, 0-100 下载进度 200 下载安装成功
     */
    var tbsLoadState = XZWebViewTbsDownloadListener.TBS_DOWNLOAD_NONE
        private set
    var isWebGlSupported:Boolean = true
        internal set

    fun init(context: Context, config:XZWebViewConfig){
        this.config = config
        QbSdk.setTbsListener(object :TbsListener{
            override fun onInstallFinish(p0: Int) {
                XZLog.w(TAG) { "TBS-X5 onInstallFinish $p0" }
                // Codes 200 and 220 both count as installed and are stored as 200. Any other code
                // is stored raw, so tbsLoadState can hold values outside -1 to 100 and 200.
                if (p0 in TBS_INSTALL_CODES) {
                    tbsLoadState = XZWebViewTbsDownloadListener.TBS_DOWNLOAD_INSTALL_SUCCESS
                    tbsDownloadListeners.forEach {
                        it.onInstallSuccess()
                    }
                } else {
                    tbsLoadState = p0
                    tbsDownloadListeners.forEach {
                        it.onDownloadError()
                    }
                }
            }

            override fun onDownloadFinish(p0: Int) {
                XZLog.w(TAG) { "TBS-X5 onDownloadFinish $p0" }
                if (p0 == 100){
                    tbsLoadState = XZWebViewTbsDownloadListener.TBS_DOWNLOAD_SUCCESS
                    tbsDownloadListeners.forEach {
                        it.onDownloadFinish()
                    }
                } else {
                    tbsLoadState = p0
                    tbsDownloadListeners.forEach {
                        it.onDownloadError()
                    }
                }
            }

            override fun onDownloadProgress(p0: Int) {
                XZLog.w(TAG) { "TBS-X5 onDownloadProgress $p0 " }
                // Progress overwrites the state directly; for example, 42 means 42 percent
                // downloaded.
                tbsLoadState = p0
                tbsDownloadListeners.forEach {
                    it.onDownloadProgress(p0)
                }
            }
        })

        val map = mutableMapOf<String, Any>("use_speedy_classloader" to true, "use_dexloader_service" to true)
        QbSdk.initTbsSettings(map)
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.initX5Environment(context.applicationContext, object : QbSdk.PreInitCallback{
            override fun onCoreInitFinished() {
                XZLog.w(TAG) { "TBS-X5 onCoreInitFinished " }
            }

            override fun onViewInitFinished(p0: Boolean) {
                XZLog.w(TAG) { "TBS-X5 WebView onViewInitFinished is $p0 tbs version = ${QbSdk.getTbsVersion(context)}" }
                isTbsLoaded = p0
            }
        })
    }

    fun getTbsVersion(context:Context):Int{
        return QbSdk.getTbsVersion(context)
    }

    fun registerTbsDownloadLister(listener: XZWebViewTbsDownloadListener) {
        tbsDownloadListeners.add(listener)
    }

    fun unRegisterTbsDownloadLister(listener: XZWebViewTbsDownloadListener) {
        tbsDownloadListeners.remove(listener)
    }

    /**
     * Reads the constant TBS_CORE_ENABLE rather than isTbsLoaded, so the result does not show
     * whether the core actually loaded.
     */
    fun isUseTbsCore():Boolean = TBS_CORE_ENABLE

    companion object:XZWebViewSDK(){
        private const val TAG = "XZWebViewSDK"
    }

}
