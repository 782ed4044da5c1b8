/*
 * Turns WebSocket events from the evaluation server into calls on a SpeechEvalCallback. Each text
 * message is parsed from JSON into an EvaluatorResponse and becomes a result, an end or an error.
 * The isMessageArrived flag, set by the first message, changes how a later close or failure is
 * reported. With a null callback, every event does nothing.
 */
package com.ixtavan.lib.speech.listener;

import com.ixtavan.lib.speech.ErrorUtils;
import com.ixtavan.lib.speech.response.EvaluatorResponse;
import com.ixtavan.lib.speech.response.EvaluatorResult;
import com.ixtavan.lib.utils.XLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.EOFException;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ConnectionListener extends WebSocketListener {

    private final SpeechEvalCallback speechEvalCallback;

    private boolean isMessageArrived = false;//是否收到了消息，如果收到了消息，说明正式收到了响应

    private Gson gson = new Gson();

    public ConnectionListener(SpeechEvalCallback speechEvalCallback) {
        this.speechEvalCallback = speechEvalCallback;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (speechEvalCallback == null) {
            return;
        }
        //记录已收到消息
        isMessageArrived = true;
        try {
            EvaluatorResponse evaluatorResponse = gson.fromJson(text, EvaluatorResponse.class);
            //服务端返回错误码
            if (evaluatorResponse.getCode() != 0) {
                speechEvalCallback.onErrorOfEval(ErrorUtils.create(evaluatorResponse.getCode()));
            } else {
                EvaluatorResult evaluatorResult = evaluatorResponse.getEvaluatorResult();
                if (evaluatorResult != null) {
                    speechEvalCallback.onResultOfEval(evaluatorResult, evaluatorResult.isLastResponse());
                    // The end is signalled only after the final result has been delivered.
                    if (evaluatorResult.isLastResponse()) {
                        speechEvalCallback.onEndOfEval();
                    }
                } else {
                    // A zero code without a result body is reported as error 3004.
                    speechEvalCallback.onErrorOfEval(ErrorUtils.create(3004));
                }
            }

        } catch (JsonSyntaxException e) {
            XLog.e(e);
            speechEvalCallback.onErrorOfEval(ErrorUtils.create(3003, e));
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        //当关闭时，如果没有收到过消息，回调onEndOfEval
        if (!isMessageArrived && speechEvalCallback != null) {
            // Without this, a close with no message would produce no callback. Once a message has
            // arrived, the end comes from the last result instead.
            speechEvalCallback.onEndOfEval();
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // An EOFException after at least one message is dropped. Every other failure, including
        // EOF before any message, is reported as error 3002 with its cause.
        if (isMessageArrived && t instanceof EOFException) {
            //已收到消息后的EOFException直接忽略
            return;
        }
        if (speechEvalCallback != null) {
            speechEvalCallback.onErrorOfEval(ErrorUtils.create(3002, t));
        }
    }
}
