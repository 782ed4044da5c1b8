package com.lantelor.common.webview

/**
 * @see com.tencent.smtt.sdk.TbsListener
 */
interface XZWebViewTbsDownloadListener {
    /**
     * tbs 下载完成
     */
    fun onDownloadFinish()

    /**
     * tbs 安装 完成
     */
    fun onInstallSuccess()

    /**
     * tbs 下载失败
     */
    fun onDownloadError()

    /**
     * tbs 下载进度
     */
    fun onDownloadProgress(progress: Int)

    /**
     * tbsLoadState uses these values, and between them it also holds raw progress and failure
     * codes.
     */
    companion object {
        const val TBS_DOWNLOAD_SUCCESS = 100
        const val TBS_DOWNLOAD_INSTALL_SUCCESS = 200

        /**
         * 从未进行过下载
         */
        const val TBS_DOWNLOAD_NONE = -1
    }

}
