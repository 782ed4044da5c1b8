/*
 * Public facade over one EvaluateService per evaluator, forwarding each call. The two evaluate
 * entry points first refuse with code 1000 while a session is running, and the shorter overloads
 * pass a null lexicon type and lexicon. Codes returned are 0 on success, 1000, or the parameter
 * validator's code; the live path can also return 2001 or 2003.
 */
package com.ixtavan.lib.speech;

import android.content.Context;

import com.ixtavan.lib.speech.listener.EvaluatorListener;
import com.ixtavan.lib.speech.params.SpeechEvalParams;
import com.ixtavan.lib.utils.XLog;

import java.io.File;
import java.util.Map;

/**
 * 评测接口类，主要逻辑在EvaluateService中
 */
public class SpeechEvaluator {
    private EvaluateService evaluateService;

    SpeechEvaluator(Context context, String appId, SpeechEvalParams speechEvalParams) {
        evaluateService = new EvaluateService(context, appId, speechEvalParams);//evaluateService为评测的service入口，实现评测相关具体业务逻辑
    }

    /**
     * 开始评测与服务回传
     * @param spokenText 需评测的文本
     * @param timeSecond 录音最长时长（秒），不在(0, 300]范围内时按300秒处理
     * @param evaluatorListener 回调至业务调用层的EvaluatorListener
     * @return 错误码，0表示成功
     */
    public int evaluate(String spokenText, double timeSecond, EvaluatorListener evaluatorListener) {
        return evaluate(spokenText, null, null, timeSecond, evaluatorListener);
    }

    /**
     * 发送文件到服务端进行评测
     * @param spokenText
     * @param audioFile
     * @param evaluatorListener
     * @return
     */
    public int evaluateFile(String spokenText, File audioFile, EvaluatorListener evaluatorListener) {
        return evaluateFile(spokenText, audioFile, null, null, evaluatorListener);
    }

    /**
     * 发送文件到服务端进行评测
     * @param spokenText
     * @param audioFile
     * @param lexiconType
     * @param lexicon
     * @param evaluatorListener
     * @return
     */
    public int evaluateFile(String spokenText, File audioFile, Integer lexiconType,
                            Map<String, String> lexicon, EvaluatorListener evaluatorListener) {
        // A running live or file session blocks a new one here; the service methods themselves do
        // not repeat this check.
        if (evaluateService.isEvaluating()) {//判断是否正在评测
            XLog.e("EVAL_IN_PROGRESS");
            return 1000;
        } else {
            return evaluateService.evaluateFile(spokenText, audioFile, lexiconType, lexicon, evaluatorListener);
        }

    }

    /**
     * 实时音频流评测
     * @param spokenText
     * @param lexiconType
     * @param lexicon
     * @param timeSecond
     * @param evaluatorListener
     * @return
     */
    public int evaluate(String spokenText, Integer lexiconType, Map<String, String> lexicon,
                        double timeSecond, EvaluatorListener evaluatorListener) {
        if (evaluateService.isEvaluating()) {//判断是否正在评测
            XLog.e("EVAL_IN_PROGRESS");
            return 1000;
        } else {
            return evaluateService.evaluate(spokenText, lexiconType,lexicon, timeSecond, evaluatorListener);//直接初始化service与服务器建立连接，各状态回调至EvaluateService
        }
    }

    /**
     * 判断是否正在评测
     * @return boolean
     */
    public boolean isEvaluating() {
        return evaluateService.isEvaluating();
    }

    /**
     * 返回当前评测参数
     * @return SpeechEvalParams
     */
    public SpeechEvalParams getSpeechEvalParams() {
        return evaluateService.getSpeechEvalParams();
    }

    /**
     * 取消评测
     */
    public void destroy() {
        // Destroying only cancels the current session; nothing stops the evaluator from being used
        // afterwards.
        cancel();
    }

    /**
     * 暂停录音
     */
    public void pause() {
        // Pause and resume act on the recorder only, and do nothing before a live evaluation has
        // created one.
        evaluateService.pause();
    }

    /**
     * 继续录音
     */
    public void resume() {
        evaluateService.resume();
    }

    public boolean isPaused() {
        // Returns false when no recorder exists yet.
        return evaluateService.isPause();
    }

    /**
     * 结束评测
     */
    public void stopEvaluating() {
        XLog.d("SpeechEvaluator stopEvaluating: ");
        // Ends recording but keeps the session until the final result arrives or the wait times
        // out with an error callback.
        evaluateService.stop();
    }

    /**
     * 取消评测
     */
    public void cancel() {
        XLog.d("SpeechEvaluator cancel: ");
        // Unlike stopEvaluating, the recorder is stopped as cancelled and state is cleared
        // immediately, with no error callback to the listener.
        evaluateService.cancelEval();
    }
}
