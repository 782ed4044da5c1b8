package com.ixtavan.lib.speech.params;

/**
 * Checks evaluation params before an evaluation starts: 0 when they can be used, -1 when there
 * are none.
 */
public class ParamValidator {
    public int validate(SpeechEvalParams params) {
        return params == null ? -1 : 0;
    }
}
