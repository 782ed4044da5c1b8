/*
 * Runs one Alipay payment inside its own activity. onCreate asks the server for an order string
 * via PayApi.payForThird, and a background thread passes it to the Alipay SDK's PayTask.pay. The
 * raw result comes back through mHandler, which maps its status onto the success, cancel or error
 * result inherited from ThirdPayActivity. The caller receives that result through
 * startActivityForResult. The loading listener is static state set by launch before the activity
 * starts, and it is hidden once the server replies.
 */
package com.baijiahulian.pay.sdk.third.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.baijiahulian.pay.sdk.api.PayApi;
import com.baijiahulian.pay.sdk.api.model.ThirdPayModel;
import com.baijiahulian.pay.sdk.api.utils.AbsHttpResponse;
import com.baijiahulian.pay.sdk.api.utils.HttpResponseError;
import com.baijiahulian.pay.sdk.third.GetPayInfoListener;
import com.baijiahulian.pay.sdk.third.ThirdPayActivity;
import com.baijiahulian.pay.sdk.utils.Logger;

public class AlipayActivity extends ThirdPayActivity {
    private static final String TAG = AlipayActivity.class.getSimpleName();
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created while the activity is constructed, so it is bound to the main looper; this is how
     * the pay thread's result gets back to the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            Logger.d(TAG, "handleMessage: msg.what=" + msg.what);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK string. resultInfo is only passed on in the
                    // error branch, and any status other than the three listed, including null,
                    // ends there with code -1.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        setSuccessResult();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 8000代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        setSuccessResult();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户中途取消
                        setCancelResult();
                    } else {
                        setErrorResult(-1, resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static void launch(Activity activity, long purchaseId, float price, int requestCode, GetPayInfoListener mGetPayInfoListener) {
        Intent intent = new Intent(activity, AlipayActivity.class);
        intent.putExtra("purchase_id", purchaseId);
        intent.putExtra("price", price);
        // Stored statically before the activity starts, because the new instance has no other
        // reference to the caller's listener.
        AlipayActivity.mGetPayInfoListener = mGetPayInfoListener;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras missing from the intent default to 0; the reply's data.query holds the order
        // string handed to the SDK.
        PayApi.payForThird(this, getIntent().getLongExtra("purchase_id", 0), getIntent().getFloatExtra("price", 0), "alipay", null, -1, new AbsHttpResponse<ThirdPayModel>() {
            @Override
            public void onSuccess(final ThirdPayModel model, int statusCode) {
                Logger.d(TAG, "payForThird success");
                if (mGetPayInfoListener != null)
                    mGetPayInfoListener.hideLoading();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // PayTask.pay blocks until the user leaves the Alipay flow, which is why
                        // this runs on a separate thread rather than in the callback.
                        PayTask alipay = new PayTask(AlipayActivity.this);
                        // With no order string there is nothing to pay, so the thread ends without
                        // posting a message to mHandler.
                        if (model == null || model.data == null || model.data.query == null)
                            return;
                        String result = alipay.pay(model.data.query, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                        Logger.d(TAG, "payForThird sendMessage");
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailed(HttpResponseError error, int statusCode) {
                Logger.e(TAG, "payForThird onFailed");
                if (mGetPayInfoListener != null)
                    mGetPayInfoListener.hideLoading();
                setErrorResult(error.getCode(), error.getReason());
            }
        });
    }
}
