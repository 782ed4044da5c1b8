/*
 * Receives lifecycle events forwarded by LanteLorNativeApiAdapter. onSceneScore does nothing by
 * default.
 */
package com.ixtavan.maodou.cocos.adapter

/**
 * 对 cocos 接口实现的回调监听
 */
interface LanteLorNativeCallback {
    fun onStart()
    fun onStop()
    fun exit()

    /**
     * 场景课件评分回调
     */
    fun onSceneScore(index: Int, score: Int, callback: () -> Unit) = Unit


}
