/*
 * Maps OkHttp's two callbacks onto two outcomes: onFailure, and any exception raised while
 * handling a response, end in onError, while a parsed body ends in onSuccess.
 */
package com.ixtavan.lib.speech.http;

import com.ixtavan.lib.speech.response.EvaluatorResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses a 2xx reply body into an EvaluatorResponse. A failed call, a non-2xx status
 * (HttpException) or an unreadable body goes to onError.
 */
public abstract class HttpCallback implements Callback {

    public abstract void onSuccess(Call call, EvaluatorResponse response);

    public abstract void onError(Call call, Exception e);

    @Override
    public void onFailure(Call call, IOException e) {
        onError(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // try-with-resources closes the body on every path, including the early non-2xx return.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                onError(call, new HttpException(response.code()));
                return;
            }
            // Gson returns null for an empty body; that case is turned into an IOException so
            // onError sees it.
            EvaluatorResponse evaluatorResponse = new Gson().fromJson(body.string(), EvaluatorResponse.class);
            if (evaluatorResponse == null) {
                throw new IOException("empty body");
            }
            // An exception thrown by onSuccess itself is also caught below and passed to onError.
            onSuccess(call, evaluatorResponse);
        } catch (Exception e) {
            onError(call, e);
        }
    }
}
