/*
 * Sends signed form POST requests through one shared OkHttp client and delivers parsed results on
 * the main thread. init must run first, because it sets the context, environment, client and
 * main-thread handler that every later call uses. doRequest first looks for a pay token in memory,
 * then in the cache; without one it queues the request and starts a single login, and when that
 * login returns it sends or fails every queued request. Each sent Call is recorded under a weak
 * reference to its caller's Context so that cancel can abort it, and removeCall prunes the record
 * on the main thread once the call ends.
 */
package com.baijiahulian.pay.sdk.api.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.pay.sdk.BJPayConst;
import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.api.AuthApi;
import com.baijiahulian.pay.sdk.api.UrlConstants;
import com.baijiahulian.pay.sdk.api.model.BaseResultModel;
import com.baijiahulian.pay.sdk.api.model.LoginModel;
import com.baijiahulian.pay.sdk.utils.Logger;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiUtilsV2 {
    private final static String TAG = ApiUtilsV2.class.getSimpleName();

    /**
     * Outstanding calls grouped by the Context that issued them. WeakReference keeps the default
     * identity equals, so lookups scan the keys and compare key.get() to the context instead of
     * calling get on the map.
     */
    private static Map<WeakReference<Context>, LinkedList<Call>> mRequests = new HashMap<>();

    /**
     * True while a login started by tryLogin is in flight; later token-less requests only queue
     * instead of starting a second login.
     */
    private static boolean mIsLogining = false;
    /**
     * Requests waiting for a token; tryLogin fills it, and the login callback drains it by sending
     * each one or failing each one.
     */
    private static LinkedList<NetRequest> mHoldRequests = new LinkedList<>();

    /**
     * Context set by init; used for error strings in network-failure callbacks whatever context
     * the caller passed.
     */
    private static Context mContext;
    private static OkHttpClient mOkHttpClient;
    /**
     * Main-looper handler; every callback and every removeCall runs through it.
     */
    private static Handler mHandler;

    public static void init(Context context, BJPayConst.EnvironmentType environmentType) {
        mContext = context;
        UrlConstants.refreshApi(environmentType);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Logger.d(TAG, message);
                    }
                });
        // BODY logs full request and response bodies, so it is enabled only when
        // BJPayConst.enableLog is set.
        loggingInterceptor.setLevel(BJPayConst.enableLog ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static IHttpParams createHttpParams() {
        return new HttpParams();
    }

    /**
     * Sends at once when a token exists; otherwise tryLogin has already queued the request, and it
     * is sent after login succeeds.
     */
    public static <Result extends BaseResultModel> void doRequest(final Context context, final String url, final IHttpParams params, final int param, final Class<Result> classOfT, final IHttpResponse<Result> callback) {
        if (tryLogin(context, url, params, param, classOfT, callback)) {
            doNetRequest(context, url, params, param, classOfT, callback);
        }
    }

    /**
     * Returns true when a token is available, from memory or from UrlConstants' cache. False means
     * the caller must not send: the request was queued if it had a callback. For example, two
     * calls with no token: the first sets mIsLogining and starts AuthApi.login, the second only
     * queues, and both go out in onSuccess.
     */
    public static <Result extends BaseResultModel> boolean tryLogin(final Context context, final String url, final IHttpParams params, final int param, final Class<Result> classOfT, final IHttpResponse<Result> callback) {
        if (StringUtils.isEmpty(BJPayConst.PAY_TOKEN)) {
            // Writing the cached token into the static field lets later calls skip this branch.
            BJPayConst.PAY_TOKEN = UrlConstants.getCachePayToken();
            if (StringUtils.isEmpty(BJPayConst.PAY_TOKEN)) {
                if (!mIsLogining) {
                    mIsLogining = true;
                    // Requests without a callback are not held, so with no token they are never
                    // sent.
                    if(callback != null) {
                        NetRequest netRequest = new NetRequest();
                        netRequest.context = context;
                        netRequest.url = url;
                        netRequest.params = params;
                        netRequest.param = param;
                        netRequest.classOfT = classOfT;
                        netRequest.callback = callback;
                        mHoldRequests.add(netRequest);
                    }
                    AuthApi.login(context, param, new AbsHttpResponse<LoginModel>() {
                        @Override
                        public void onSuccess(LoginModel model, int param) {
                            mIsLogining = false;
                            doHoldingRequest();
                        }

                        @Override
                        public void onFailed(HttpResponseError e, int param) {
                            mIsLogining = false;
                            noticeLoginFail(e, param);
                        }

                        // Replays each held request through doNetRequest directly, skipping the
                        // token check, in the order queued, then empties the queue.
                        private void doHoldingRequest() {
                            if(mHoldRequests.size() > 0) {
                                for(NetRequest request : mHoldRequests) {
                                    doNetRequest(request.context, request.url, request.params, request.param, request.classOfT, request.callback);
                                }
                                mHoldRequests.clear();
                            }
                        }

                        // Fails every held callback with the login error, each with its own param,
                        // then empties the queue.
                        private void noticeLoginFail(HttpResponseError e, int param) {
                            if(mHoldRequests.size() > 0) {
                                for(NetRequest request : mHoldRequests) {
                                    if(request.callback != null) {
                                        sendCallbackOnMainThread(false, request.callback, null, e, request.param);
                                    }
                                }
                                mHoldRequests.clear();
                            }
                        }
                    });
                } else {
                    if(callback != null) {
                        NetRequest netRequest = new NetRequest();
                        netRequest.context = context;
                        netRequest.url = url;
                        netRequest.params = params;
                        netRequest.param = param;
                        netRequest.classOfT = classOfT;
                        netRequest.callback = callback;
                        mHoldRequests.add(netRequest);
                    }
                }
                // False tells doRequest not to send now.
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the default parameters to the caller's params object, signs them, sets the common
     * headers, posts them as a form body and enqueues the call asynchronously. It then records the
     * call under the caller's context for cancel.
     */
    public static <Result extends BaseResultModel> void doNetRequest(final Context context, final String url, final IHttpParams params, final int param, final Class<Result> classOfT, final IHttpResponse<Result> callback) {
        // 默认参数
        params.put("gsxtime", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("gsxplatform", "android-" + Build.VERSION.SDK_INT);
        // If encodeSign throws NullPointerException, the request still goes out with an empty
        // gsxsign header.
        String encodeSign = "";
        params.put("gsxdeviceid", "");
        params.put("gsxlng", 0);
        params.put("gsxlat", 0);
        try {
            encodeSign = encodeSign(url, BJPayConst.PAY_KEY, BJPayConst.PAY_TOKEN, params);
        } catch (NullPointerException e) {

        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        checkCommonRequestParams(requestBuilder, encodeSign);
        requestBuilder.post(createParams(params));
        Request request = requestBuilder.build();

        // OkHttp runs these callbacks on a background thread, which is why results go through
        // sendCallbackOnMainThread.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                removeCall(call);
                // A cancelled call reports nothing, unless its url is the login API, whose failure
                // is still delivered.
                if (call.isCanceled() && !UrlConstants.API_LOGIN.equals(url)) {
                    return;
                }
                HttpResponseError error;
                // Code 800 covers an unknown host, a timeout or a refused connection; any other
                // IOException gets 900.
                if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
                    error = new HttpResponseError(800, mContext.getString(R.string.pay_sdk_network_error));
                } else {
                    error = new HttpResponseError(900, mContext.getString(R.string.pay_sdk_unknown_error));
                }
                sendCallbackOnMainThread(false, callback, null, error, param);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                removeCall(call);
                ApiUtilsV2.onResponse(mContext, call, response, classOfT, callback, param);
            }
        });

        // With a null context the call is not tracked and cannot be aborted by cancel(context).
        // Otherwise it joins the existing list for that context, or a new entry is created.
        boolean hasContext = false;
        LinkedList<Call> calls;
        if(context != null) {
            calls = new LinkedList<>();
            WeakReference<Context> r = new WeakReference<>(context);
            for(WeakReference<Context> key : mRequests.keySet()) {
                if(context == key.get()) {
                    calls = mRequests.get(key);
                    hasContext = true;
                    break;
                }
            }
            if(!hasContext) {
                calls = new LinkedList<>();
                mRequests.put(r, calls);
            }
            calls.add(call);
        }
    }

    /**
     * Overload that reports with param 0.
     */
    protected static <Result extends BaseResultModel> void onResponse(final Context context, Call call, final Response response, final Class<Result> classOfT, final IHttpResponse<Result> callback) {
        onResponse(context, call, response, classOfT, callback, 0);
    }

    /**
     * Maps the response to one callback. A non-2xx status gives the HTTP code and message; a
     * missing body gives the server-error text. A JSON code other than 0 gives that code, and any
     * read or parse exception gives 501.
     */
    private static <Result extends BaseResultModel> void onResponse(final Context context, Call call, final Response response, final Class<Result> classOfT, final IHttpResponse<Result> callback, final int param) {
        if (!response.isSuccessful()) {// 判断http code是否是成功的
            if (response.body() != null) {
                // Closing the unread body releases the connection back to the pool.
                response.body().close();
            }
            sendCallbackOnMainThread(false, callback, null, new HttpResponseError(response.code(), response.message()), param);
        } else {
            if(response.body() == null) {
                sendCallbackOnMainThread(false, callback, null, new HttpResponseError(response.code(), context.getString(R.string.pay_sdk_server_api_error)), param);
            } else {
                try {
                    // string() reads the whole body and closes it.
                    String result = response.body().string();
                    Result resultModel = new Gson().fromJson(result, classOfT);
                    // E.g. {"code":0,...} reaches onSuccess with the model;
                    // {"code":1001,"msg":"x"} reaches onFailed with code 1001 and the generic
                    // text, and msg is not passed on.
                    if (resultModel.code == BaseResultModel.CODE_SUCCESS) {// 判断业务是否成功
                        sendCallbackOnMainThread(true, callback, resultModel, null, param);
                    } else {
                        sendCallbackOnMainThread(false, callback, null, new HttpResponseError(resultModel.code, context.getString(R.string.pay_sdk_server_api_error)), param);
                    }
                } catch (Exception e) {
                    // Also covers a null model: Gson returns null for an empty body, and reading
                    // its code throws inside this try.
                    sendCallbackOnMainThread(false, callback, null, new HttpResponseError(501, context.getString(R.string.pay_sdk_server_api_error)), param);
                }
            }
        }
    }

    /**
     * Posts the callback to the main thread; result is null on failure, error is null on success,
     * and a null listener is skipped inside the runnable.
     */
    private static <Result extends BaseResultModel> void sendCallbackOnMainThread(boolean success, final IHttpResponse<Result> listener, final Result result, final HttpResponseError error, final int param) {
        if (success) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSuccess(result, param);
                    }
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailed(error, param);
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread, removes the call from whichever list holds it and drops that entry
     * once its list is empty.
     */
    private static void removeCall(final Call call) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<Map.Entry<WeakReference<Context>, LinkedList<Call>>> it = mRequests.entrySet().iterator();
                while (it.hasNext()) {
                    LinkedList<Call> calls = it.next().getValue();
                    // The entry is dropped only when this call was actually removed and nothing is
                    // left.
                    if (calls != null && calls.remove(call) && calls.isEmpty()) {
                        it.remove();
                    }
                }
            }
        });
    }

    /**
     * A null context cancels every tracked call.
     */
    public static void cancel(Context context) {
        if (context == null)
            cancelAll();
        else
            cancelOne(context);
    }

    /**
     * Removes the first entry whose referent is this context and cancels its calls; their
     * onFailure then returns early, so no callback fires. Exceptions are swallowed.
     */
    private static void cancelOne(Context context) {
        try {
            for (WeakReference<Context> key : mRequests.keySet()) {
                if (context == key.get()) {
                    LinkedList<Call> calls = mRequests.remove(key);
                    if (calls != null && calls.size() > 0) {
                        for (Call call : calls) {
                            call.cancel();
                        }
                    }
                    // Stopping right after removing from the map avoids continuing the keySet
                    // iteration, which would throw ConcurrentModificationException.
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    private static void cancelAll() {
        if (mRequests.size() > 0) {
            try {
                // iterate over a copy, since cancelOne removes entries from the map
                for (WeakReference<Context> r : new ArrayList<>(mRequests.keySet())) {
                    // A key whose Context was collected gives null, and cancelOne(null) matches
                    // the first cleared key left, so those entries are cancelled too.
                    cancelOne(r.get());
                }
            } catch (Exception e) {

            }
        }
    }

    public static void release() {

    }

    /**
     * Copies every parameter into a form body; null or empty params give an empty form.
     */
    private static RequestBody createParams(IHttpParams httpParams) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (httpParams != null && httpParams.getParams() != null && httpParams.getParams().size() > 0) {// 添加参数
            for (Map.Entry<String, String> entry : httpParams.getParams().entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        return formBuilder.build();
    }

    /**
     * Signs the request: the url path plus all params, sorted by key, are joined as key#value,
     * hashed with the token, then hashed again with the app key. E.g. url host+"/pay/a", params
     * {b:"x y", a:"1"}: values "a#1,b#x%20y,pay_url#%2Fpay%2Fa", then MD5("token=T,values=...")
     * and MD5(thatHash+","+key).
     */
    protected static String encodeSign(String requestUrl, String key, String token, IHttpParams httpParams) {
        if (httpParams == null)
            throw new NullPointerException("HttpParams must not be null!");
        if (StringUtils.isEmpty(requestUrl))
            throw new NullPointerException("Request Url must not be null!");
        if (key == null)
            key = "";
        if (token == null)
            token = "";

        // Keeps only what follows the pay host; if the host does not appear, the whole url is
        // signed.
        int index = requestUrl.indexOf(UrlConstants.getCurrentPayHost());
        if (index >= 0) {
            index = index + UrlConstants.getCurrentPayHost().length();
        } else {
            index = 0;
        }
        String pay_url = requestUrl.substring(index);
        // A copy, so pay_url is signed but not sent in the form.
        HashMap<String, String> params = new HashMap<>(httpParams.getParams());
        params.put("pay_url", pay_url);
        List<String> keys = new ArrayList<>(params.keySet());
        // Natural String order, the same as the default sort; the server must order keys the same
        // way to match.
        Collections.sort(keys, new Comparator<String>() {
            public int compare(String s, String e1) {
                return s.compareTo(e1);
            }
        });
        StringBuilder encodeParams = new StringBuilder();
        try {
            for (int i = 0; i < keys.size(); i++) {
                String k = keys.get(i);
                String v = params.get(k);
                // The replacements make space, '*' and '~' come out percent-encoded instead of
                // URLEncoder's form style.
                encodeParams.append(",").append(k).append("#")
                        .append(URLEncoder.encode(v, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("~", "%7E"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        if (encodeParams.length() == 0) {
            encodeParams.append(",");
        }
        // substring(1) drops the comma put before the first pair.
        String e1 = String.format("token=%s,values=%s", token, encodeParams.substring(1));
        String encrypt = StringUtils.toMD5(e1);

        // The second hash mixes in PAY_KEY, which itself is never sent.
        String e2 = String.format("%s,%s", encrypt, key);
        return StringUtils.toMD5(e2);
    }

    /**
     * Sets the token (empty if none), the signature, an MD5 of APP_TOKEN and the app type on every
     * request.
     */
    protected static void checkCommonRequestParams(Request.Builder requestBuilder, String sign) {
        if (!TextUtils.isEmpty(BJPayConst.PAY_TOKEN)) {
            requestBuilder.addHeader("gsxtoken", BJPayConst.PAY_TOKEN);
        } else {
            requestBuilder.addHeader("gsxtoken", "");
        }
        requestBuilder.addHeader("gsxsign", sign);
        requestBuilder.addHeader("gsxthird", StringUtils.toMD5(BJPayConst.APP_TOKEN));
        requestBuilder.addHeader("gsxapptype", String.valueOf(BJPayConst.APP_TYPE));
    }

    /**
     * Snapshot of doNetRequest's arguments held while a login is pending; raw types, because the
     * queue mixes result types.
     */
    private static class NetRequest {
        public Context context;
        public String url;
        public IHttpParams params;
        public int param;
        public Class classOfT;
        public IHttpResponse callback;
    }
}
