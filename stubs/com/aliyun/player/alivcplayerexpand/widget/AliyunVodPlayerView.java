// Stand-in for AliyunVodPlayerView of Aliyun's alivcplayerexpand UI module (demo source, not published) over the
// Aliyun player SDK, a native renderer. This plain view fills itself with black and decodes nothing: starting a
// source reports an error to the error listener, so playback never completes.
package com.aliyun.player.alivcplayerexpand.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

public class AliyunVodPlayerView extends View {
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnErrorListener onErrorListener;
    private UrlSource source;
    private boolean loop;
    private boolean addControlView = true;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) { onCompletionListener = listener; }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) { onErrorListener = listener; }

    /** Whether the module's own control bar is shown over the video; this view draws none either way. */
    public void setAddControlView(boolean add) { addControlView = add; }

    public void setLocalSource(UrlSource source) { this.source = source; }

    public void setLoop(boolean loop) { this.loop = loop; }

    public void start() {
        if (source == null) {
            return;
        }
        final String uri = source.getUri();
        post(new Runnable() {
            @Override
            public void run() {
                if (onErrorListener != null) {
                    onErrorListener.onError(new ErrorInfo("no video decoder in this build: " + uri));
                }
            }
        });
    }

    public void pause() { }

    public void onResume() { }

    public void onStop() { }

    public void onDestroy() {
        source = null;
        onCompletionListener = null;
        onErrorListener = null;
    }
}
