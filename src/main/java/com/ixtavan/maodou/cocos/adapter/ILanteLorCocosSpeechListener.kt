package com.ixtavan.maodou.cocos.adapter

/**
 * Cocos 交互接口
 */
interface ILanteLorCocosSpeechListener {
    /**
     * LanteLorNativeApiAdapter forwards its arguments here unchanged, including the callback.
     */
    fun startAudioEvaluating(evaluatorType: Int, timeout: Int, text: String, category: Int, index: Int, callback: () -> Unit)
    fun stopAudioEvaluate()
}
