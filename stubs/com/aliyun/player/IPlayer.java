// Stand-in for the Aliyun player SDK's player listeners (com.aliyun.sdk.android:AliyunPlayer, not served).
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {
    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }
}
