/*
 * Declares the callbacks an app implements to follow one evaluation: recording start, volume
 * updates with audio data, recording end, results with a last-result flag, and errors.
 */
package com.ixtavan.lib.speech.listener;

import com.ixtavan.lib.speech.SpeechError;
import com.ixtavan.lib.speech.response.EvaluatorResult;

public interface EvaluatorListener {

    /**
     * 开始录音。
     */
    void onBeginOfSpeech(String formatStr);

    /**
     * 录音音量更新 回调函数
     */
    void onVolumeChanged(int volume, byte[] data);

    /**
     * 结束录音
     */
    void onEndOfSpeech();

    /**
     * 评测结果返回
     */
    void onResult(EvaluatorResult evaluatorResult, boolean isLast);

    /**
     * 会话发生错误回调接口
     */
    void onError(SpeechError error);
}
