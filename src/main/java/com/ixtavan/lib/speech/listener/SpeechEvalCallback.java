package com.ixtavan.lib.speech.listener;

import com.ixtavan.lib.speech.SpeechError;
import com.ixtavan.lib.speech.response.EvaluatorResult;

/**
 * What the socket side of an evaluation reports.
 */
public interface SpeechEvalCallback {
    void onResultOfEval(EvaluatorResult result, boolean isLast);

    void onErrorOfEval(SpeechError speechError);

    void onEndOfEval();
}
