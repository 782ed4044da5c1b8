package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

/**
 * One reply of the speech server: a code (0 = success) and, on success, the result.
 */
public class EvaluatorResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("result")
    private EvaluatorResult evaluatorResult;

    public int getCode() {
        return code;
    }

    public EvaluatorResult getEvaluatorResult() {
        return evaluatorResult;
    }
}
