/*
 * Runs one speech-evaluation session at a time, either by streaming live microphone audio over a
 * WebSocket or by uploading a finished audio file over HTTP. In the live path, evaluate opens a
 * socket, sends the meta request, schedules an automatic stop and starts a recorder whose progress
 * callbacks push audio frames. stop ends recording and arms a timeout while the server's final
 * result arrives through onResultOfEval, onEndOfEval or onErrorOfEval. The listener field, the
 * isEvaluating flag and the main-thread handler's pending tasks are shared session state that
 * clearState resets together.
 */
package com.ixtavan.lib.speech;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.ixtavan.lib.audiorecorder.Mp3Recorder;
import com.ixtavan.lib.audiorecorder.RecException;
import com.ixtavan.lib.audiorecorder.Recorder;
import com.ixtavan.lib.audiorecorder.RecorderListener;
import com.ixtavan.lib.audiorecorder.WavRecorder;
import com.ixtavan.lib.speech.executor.MainThreadExecutor;
import com.ixtavan.lib.speech.http.HttpCallback;
import com.ixtavan.lib.speech.http.HttpClient;
import com.ixtavan.lib.speech.http.HttpException;
import com.ixtavan.lib.speech.listener.ConnectionListener;
import com.ixtavan.lib.speech.listener.EvaluatorListener;
import com.ixtavan.lib.speech.listener.InternalEvalListener;
import com.ixtavan.lib.speech.listener.SpeechEvalCallback;
import com.ixtavan.lib.speech.params.ParamValidator;
import com.ixtavan.lib.speech.params.SpeechEvalParams;
import com.ixtavan.lib.speech.request.Meta;
import com.ixtavan.lib.speech.request.MetaRequest;
import com.ixtavan.lib.speech.request.MetaRequestBuilder;
import com.ixtavan.lib.speech.response.EvaluatorResponse;
import com.ixtavan.lib.speech.response.EvaluatorResult;
import com.ixtavan.lib.speech.websocket.BinaryRequest;
import com.ixtavan.lib.speech.websocket.TextRequest;
import com.ixtavan.lib.speech.websocket.WebSocketClient;
import com.ixtavan.lib.utils.XLog;
import com.google.gson.Gson;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

public class EvaluateService implements RecorderListener, SpeechEvalCallback {
    private static final int TIME_TO_WAIT_AFTER_RECORDING = 3;   //in second
    /**
     * Upper bound in seconds on a live recording; stopAfter substitutes it for any non-positive or
     * larger limit.
     */
    private static final int MAX_LENGTH = 300;
    private final Gson gson = new Gson();
    private AtomicBoolean isEvaluating = new AtomicBoolean(false);//判断评测是否正在进行中
    private Context context;
    private WebSocketClient client;//包装了socket层面通信
    private EvaluatorListener evaluatorListener;
    private Recorder recorder;
    private SpeechEvalParams speechEvalParams;
    private String appId;
    /**
     * Last volume passed to onVolumeChanged. It starts at 0 and is never reset by clearState, so
     * only readings that differ from the previous one are reported.
     */
    private int volume;
    private ParamValidator validator = new ParamValidator();

    /**
     * Timers run on the main looper. Both the auto-stop and the result timeout are posted here,
     * and clearState removes every pending task at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    EvaluateService(Context context, String appId, SpeechEvalParams speechEvalParams) {
        this.context = context;
        this.appId = appId;
        this.speechEvalParams = speechEvalParams;
    }

    synchronized SpeechEvalParams getSpeechEvalParams() {
        return speechEvalParams;
    }

    void pause() {
        if (recorder != null) {
            recorder.pause();
        }
    }

    void resume() {
        if (recorder != null) {
            recorder.resume();
        }
    }

    boolean isPause() {
        return recorder != null && recorder.isPaused();
    }

    /* 建立websocket连接 */
    private void connectSocket() {
        XLog.d("startConnect");
        // Any previous client is closed before being replaced, since each new client gets a
        // ConnectionListener bound to this same service.
        if (client != null) {
            client.close();//关闭旧的client
        }
        client = new WebSocketClient(appId, new ConnectionListener(this));
        double timeout = speechEvalParams.getTimeoutInSecond();//获取超时时间
        // A non-positive timeout leaves the client's own default in place.
        if (timeout > 0) {
            client.setTimeoutInSecond(timeout);
        }
        client.connect();//建立连接
    }

    private boolean recordPermissionIsGranted() {
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    private void stopAfter(double timeSecond) {
        // Example: 0 or 500 becomes 300, giving a 300000 ms delay, while 12.5 is kept and fires
        // after 12500 ms through the synchronized stop method.
        if (timeSecond <= 0 || timeSecond > MAX_LENGTH) {
            timeSecond = MAX_LENGTH;
        }

        double finalTimeSecond = timeSecond;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                XLog.d("stopAfter " + finalTimeSecond);
                stop();
            }
        };

        handler.postDelayed(runnable, (long) (timeSecond * 1000));//设置定时任务，一段时间后执行
    }

    private void postErrorAfterTimeout() {
        // Removing all tasks cancels the pending auto-stop so stop does not run a second time.
        // Then the result timeout is armed, and a configured wait of 0 falls back to 3 seconds,
        // that is 3000 ms.
        handler.removeCallbacksAndMessages(null);
        double timeSecond = speechEvalParams.getTimeToWaitAfterRecording();
        timeSecond = timeSecond <= 0 ? TIME_TO_WAIT_AFTER_RECORDING : timeSecond;
        final long timeMillis = (long) (timeSecond * 1000);//发出stop之后等待最终评测结果，等待超时则回调超时错误
        if (client != null) {
            // The client receives an absolute deadline: the current time plus the wait.
            client.setStopRetryTime(System.currentTimeMillis() + timeMillis);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs only if no teardown has cleared the handler first; it delivers code
                // 3002, and onErrorOfEval then cancels the session.
                onErrorOfEval(ErrorUtils.create(3002));//设置回调
                XLog.d("postErrorAfter " + timeMillis);
            }
        }, timeMillis);
    }

    /* 用于文件上传到服务端结果的评测打分 */
    synchronized int evaluateFile(String spokenText, File file, Integer lexiconType, Map<String, String> lexcion, EvaluatorListener listener) {
        // The file path uses no socket or recorder. The meta is serialized as JSON and sent with
        // the file through HttpClient, and a nonzero validator code is returned unchanged.
        int validate = validator.validate(speechEvalParams);
        if (validate != 0) {
            XLog.e("startEvaluating: validate result = " + validate + " return ");
            return validate;
        }

        Meta meta = buildMetaRequest(spokenText, lexiconType, lexcion).getMeta();
        String requestId = meta.getRequestId();
        // The field is assigned before the request is issued. The callbacks deliver only while it
        // still holds this session's listener.
        final EvaluatorListener sessionListener = new InternalEvalListener(listener, new MainThreadExecutor());
        evaluatorListener = sessionListener;
        // onBeginOfSpeech fires before the upload starts, using the request id taken from the
        // meta.
        evaluatorListener.onBeginOfSpeech(requestId);
        isEvaluating.set(true);
        HttpClient.getInstance().evaluateFile(file, new Gson().toJson(meta), appId, new HttpCallback() {
            @Override
            public void onSuccess(Call call, EvaluatorResponse response) {
                EvaluatorListener listenerTmp = sessionListener;
                // The identity check drops results from a request whose session was cancelled or
                // replaced, because clearState or a new session changes the field.
                if (evaluatorListener == listenerTmp) {
                    EvaluatorResult evaluatorResult = response.getEvaluatorResult();
                    if (evaluatorResult != null) {
                        listenerTmp.onResult(evaluatorResult, evaluatorResult.isLastResponse());
                    } else {
                        listenerTmp.onError(ErrorUtils.create(3004));
                    }
                }
                // Called even when delivery was skipped; finishFileEval resets state only if this
                // request still owns the session.
                finishFileEval(listenerTmp);
            }

            @Override
            public void onError(Call call, Exception e) {
                EvaluatorListener listenerTmp = sessionListener;
                if (evaluatorListener == listenerTmp) {
                    // Defaults to 3001 unless the exception is an HttpException carrying its own
                    // code.
                    int errorCode = 3001;
                    if (e instanceof HttpException) {
                        errorCode = ((HttpException) e).code;
                    }
                    listenerTmp.onError(ErrorUtils.create(errorCode, e));
                }
                finishFileEval(listenerTmp);
            }
        });

        return 0;
    }

    private synchronized void finishFileEval(EvaluatorListener sessionListener) {
        // Keeps an older upload that completes late from clearing a newer session's listener, flag
        // and handler tasks.
        if (evaluatorListener == sessionListener) {
            clearState();
        }
    }

    /**
     * Returns 2001 without record permission, the validator's code if the parameters fail, 2003 if
     * the recorder cannot start, and otherwise 0 with the session running.
     */
    synchronized int evaluate(String spokenText, Integer lexiconType, Map<String, String> lexcion, double timeSecond, EvaluatorListener listener) {
        if (!recordPermissionIsGranted()) {
            XLog.e("RECORD_PERMISSION_NOT_GRANTED");
            return 2001;
        }

        int validate = validator.validate(speechEvalParams);
        if (validate != 0) {
            XLog.e("startEvaluating: validate result = " + validate + " return ");
            return validate;
        }

        connectSocket();
        String requestId = sendMeta(spokenText, lexiconType, lexcion);//开始连接
        evaluatorListener = new InternalEvalListener(listener, new MainThreadExecutor());
        isEvaluating.set(true);
        // The auto-stop is armed before recording starts. If startRecord throws, clearState
        // removes that timer as well as closing the socket.
        stopAfter(timeSecond);
        try {
            startRecord(requestId);
        } catch (Throwable e) {
            XLog.e(e);
            clearState();
            return 2003;
        }
        return 0;
    }

    private void startRecord(String requestId) throws RecException {
        XLog.d("onBeginOfEval: requestId=" + requestId);

        // The field is read once, so onBeginOfSpeech goes to the listener this session installed.
        final EvaluatorListener listener = evaluatorListener;
        int audioType = speechEvalParams.getAudioType();
        boolean suppressNoise = speechEvalParams.isSuppressNoise();
        // Any audio type other than MP3 records WAV.
        if (audioType == SpeechConstants.AUDIO_TYPE_MP3) {
            recorder = new Mp3Recorder();//录音模块
        } else {
            recorder = new WavRecorder();//录音模块
        }//录音并保存音频文件
        // This service is passed as the RecorderListener, so audio frames, the end of recording
        // and record errors arrive in the onRecord callbacks below.
        recorder.start(getAudioFile(recorder.getFileType()), suppressNoise, this);//录音器开始录音
        if(null != listener) listener.onBeginOfSpeech(requestId);
    }

    // 发送msg回调
    @Override
    public void onResultOfEval(EvaluatorResult response, boolean isLast) {
        XLog.d("onResultOfEval");
        // Copying the field into a local means a concurrent clearState that nulls it cannot cause
        // a null dereference between the check and the call.
        final EvaluatorListener listener = evaluatorListener;
        if (listener != null) {
            // The isLast argument is ignored; the flag comes from the response itself.
            listener.onResult(response, response.isLastResponse());
        }
    }

    @Override
    public void onErrorOfEval(SpeechError speechError) {
        XLog.d("onErrorOfEval");
        XLog.e(speechError);
        final EvaluatorListener listener = evaluatorListener;
        if (listener != null) {
            listener.onError(speechError);
        }
        // Every server error ends the session: the recorder is stopped with the cancel flag and
        // state is cleared.
        cancelEval();
    }

    @Override
    public void onEndOfEval() {
        XLog.d("onEndOfEval");
        // The end of evaluation uses the same teardown as a cancel.
        cancelEval();
    }

    @Override
    public void onRecordError(Throwable throwable) {
        XLog.d("onRecordError: ");
        XLog.e(throwable);
        final EvaluatorListener listener = evaluatorListener;
        if (listener != null) {
            // A RecException keeps its code; other throwables become -1.
            listener.onError(ErrorUtils.create(throwable));
        }

        // Unlike the server error path, the recorder is not stopped here; only the session state
        // is reset.
        clearState();
    }

    @Override//录音器回调
    public void onRecordProgress(byte[] data, int length, int vol) {
        // Only the first length bytes are valid, so they are copied out before being sent and
        // handed to the listener.
        byte[] realData = new byte[length];
        System.arraycopy(data, 0, realData, 0, length);
        sendAudio(realData);//把音频流通过websocket和服务端通信
        final EvaluatorListener listener = evaluatorListener;
        if (listener != null) {
            // Readings of -1 are ignored. Example: readings 0, 5, 5, -1, 7 report only 5 and 7.
            if (volume != vol && vol != -1) {//音量变化时回调
                listener.onVolumeChanged(vol, realData);
                volume = vol;
            }
        }
    }

    @Override
    public void onRecordEnd(boolean cancel) {
        XLog.d("onRecordEnd");
        // A cancelled recording skips the stop action, so only a normal end notifies the server
        // that audio is finished.
        if (client != null && !cancel) {
            client.send(new TextRequest("{\"action\": \"stop\"}"));//录音结束，通知服务端停止
        }
        EvaluatorListener listener = evaluatorListener;
        if (listener != null) {
            listener.onEndOfSpeech();
        }
    }

    synchronized boolean isEvaluating() {
        return isEvaluating.get();
    }

    synchronized void stop() {
        XLog.d("stop: ");
        // With a recorder, stopping ends the recording but keeps the session open until the final
        // result or the timeout; without a recorder, state is reset at once.
        if (recorder != null) {
            recorder.stop(false);
            postErrorAfterTimeout();
        } else {
            clearState();
        }
    }

    // 重置
    private void clearState() {
        // Not synchronized itself; it is called from synchronized methods and from the
        // record-error callback. The recorder and client fields keep their references.
        XLog.d("clearState");
        handler.removeCallbacksAndMessages(null);//清除handler中的全部消息和任务
        if (client != null) {
            client.close();//关闭client
        }
        evaluatorListener = null;
        isEvaluating.set(false);
    }

    synchronized void cancelEval() {
        XLog.d("cancelEval");
        if (recorder != null) {
            // true marks the stop as a cancel, which onRecordEnd uses to skip the stop action.
            recorder.stop(true);
        }
        clearState();
    }

    private File getAudioFile(String fileType) {
        String path = speechEvalParams.getAudioFile();
        // A non-empty configured path wins. Otherwise the file goes in the external cache, or in
        // the internal cache when that is unavailable, under the same name for every session.
        if (path != null && path.length() > 0) {
            return new File(path);
        }

        File file;
        if (context.getExternalCacheDir() != null) {
            file = new File(context.getExternalCacheDir(), "speech_eval" + fileType);
        } else {
            file = new File(context.getCacheDir(), "speech_eval" + fileType);
        }

        XLog.d("file path = " + file.getAbsolutePath());
        return file;
    }

    private String sendMeta(String spokenText, Integer lexiconType, Map<String, String> lexcion) {
        // Returns the request id so the recorder start can report it through onBeginOfSpeech.
        MetaRequest metaRequest = buildMetaRequest(spokenText, lexiconType, lexcion);
        sendMeta(metaRequest);
        return metaRequest.getMeta().getRequestId();
    }

    private MetaRequest buildMetaRequest(String spokenText, Integer lexiconType, Map<String, String> lexcion) {
        return  new MetaRequestBuilder().setAppId(appId)
                    .setSpokenText(spokenText)
                    .setLexiconType(lexiconType)
                    .setLexicon(lexcion)
                    .setSpeechEvalParams(speechEvalParams).build();
    }

    // websocket发送MetaRequest(包含评测文本和appid)
    private void sendMeta(MetaRequest metaRequest) {
        String strRequest = gson.toJson(metaRequest);
        // Without a client, the meta and audio are dropped silently.
        if (client != null) {
            client.send(new TextRequest(strRequest));//评测文本等相关内容发送服务端
        }
    }

    // websocket发送音频流
    private void sendAudio(byte[] buf) {
        if (client != null) {
            client.send(new BinaryRequest(buf));//音频数据发送服务端
        }
    }
}
