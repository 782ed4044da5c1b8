/*
 * Forwards every EvaluatorListener callback to a wrapped listener by posting it as a task on the
 * given executor. The executor, not the caller, decides which thread receives each event.
 * Arguments are captured as final values for the task.
 */
package com.ixtavan.lib.speech.listener;

import com.ixtavan.lib.speech.SpeechError;
import com.ixtavan.lib.speech.response.EvaluatorResult;

import java.util.concurrent.Executor;

/**
 * 内部实现的SDK监听器
 * 通过executor将回调事件分发给注册者
 */

public class InternalEvalListener implements EvaluatorListener {
    private EvaluatorListener sourceListener;
    private Executor executor;

    /**
     * Neither argument is checked here, and every callback dereferences both, so they must be
     * non-null.
     */
    public InternalEvalListener(EvaluatorListener source, Executor executor) {
        this.sourceListener = source;
        this.executor = executor;
    }

    public void onBeginOfSpeech(final String formatStr) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sourceListener.onBeginOfSpeech(formatStr);
            }
        });
    }

    public void onVolumeChanged(final int volume, final byte[] data) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sourceListener.onVolumeChanged(volume, data);
            }
        });
    }

    public void onEndOfSpeech() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sourceListener.onEndOfSpeech();
            }
        });
    }

    /**
     * The result and its last flag travel together in one task, so the receiver sees them as a
     * pair. Ordering across tasks depends on the executor.
     */
    public void onResult(final EvaluatorResult evaluatorResult, final boolean isLast) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sourceListener.onResult(evaluatorResult, isLast);
            }
        });
    }

    public void onError(final SpeechError error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sourceListener.onError(error);
            }
        });
    }

}
