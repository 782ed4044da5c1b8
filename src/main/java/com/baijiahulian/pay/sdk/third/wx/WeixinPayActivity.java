/*
 * Runs one WeChat payment inside its own activity and reports the outcome through the success,
 * cancel or error results inherited from ThirdPayActivity. onCreate first checks that WeChat is
 * installed and registers a local receiver for WxPay.ACTION_WX_RESULT. It then asks the server for
 * prepay data via PayApi.payForThird and sends the signed PayReq to WeChat. The result arrives
 * either as the local broadcast carrying the WeChat error code, or as a server query of the order
 * status on any resume after the first. Server callbacks check hasDestroyed first, so they leave a
 * closing activity alone.
 */
package com.baijiahulian.pay.sdk.third.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.api.PayApi;
import com.baijiahulian.pay.sdk.api.model.PayOrderStatusModel;
import com.baijiahulian.pay.sdk.api.model.ThirdPayModel;
import com.baijiahulian.pay.sdk.api.utils.AbsHttpResponse;
import com.baijiahulian.pay.sdk.api.utils.HttpResponseError;
import com.baijiahulian.pay.sdk.third.GetPayInfoListener;
import com.baijiahulian.pay.sdk.third.ThirdPayActivity;
import com.baijiahulian.pay.sdk.utils.Logger;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinPayActivity extends ThirdPayActivity {
    private final static String TAG = WeixinPayActivity.class.getSimpleName();

    private IWXAPI msgApi = null;
    private long mPurchaseId;

    private LocalBroadcastManager mLocalBroadcastManager;
    private MyBroadcastReceiver mResultBroadcastReceiver;
    /**
     * True while mResultBroadcastReceiver is registered; this stops unRegisterReceiver from
     * running twice, once from the receiver itself and again in onDestroy.
     */
    private boolean receiverTag;
    /**
     * Starts at 1, so the resume that follows onCreate only drops it to 0. Every later resume,
     * such as returning from WeChat, finds 0 and queries the order status.
     */
    private int onResumeLoadMaxCount = 1;

    public static void launch(Activity activity, long purchaseId, float price, int requestCode, GetPayInfoListener getPayInfoListener) {
        Intent intent = new Intent(activity, WeixinPayActivity.class);
        intent.putExtra("purchase_id", purchaseId);
        intent.putExtra("price", price);
        // Inherited static listener, set before the activity starts since the new instance has no
        // other way to reach it.
        mGetPayInfoListener = getPayInfoListener;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPurchaseId = getIntent().getLongExtra("purchase_id", 0);
        float price = getIntent().getFloatExtra("price", 0);

        // A client with no app id is enough to ask whether WeChat is installed. Without WeChat the
        // activity reports an error and stops before registering the receiver.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
        if (!wxapi.isWXAppInstalled()) {
            Logger.e(TAG, "未安装微信");
            setErrorResult(1003023015, getString(R.string.pay_sdk_pay_wx_not_installed));
            return;
        }

        //接收微信支付结果广播
        registerReceiver();

        // When no app id is configured yet, registration waits until the server reply supplies
        // one.
        if (!TextUtils.isEmpty(WXConstants.APP_ID)) {
            final String appId = WXConstants.APP_ID;
            msgApi = WXAPIFactory.createWXAPI(this, appId);

            // 将该app注册到微信
            msgApi.registerApp(appId);
        }


        PayApi.payForThird(this, mPurchaseId, price, "weixinpay", null, -1, new AbsHttpResponse<ThirdPayModel>() {

            @Override
            public void onSuccess(ThirdPayModel model, int statusCode) {
                Logger.d(TAG, "payForThird success");
                if (hasDestroyed()) {
                    Logger.d(TAG, "payForThird success but activity is Destroyed!");
                    return;
                }
                if (mGetPayInfoListener != null)
                    mGetPayInfoListener.hideLoading();
                // query_weixin holds the prepay fields; a missing model, data or query_weixin is
                // reported as a server API error.
                ThirdPayModel.WeixinResult result = (model == null || model.data == null) ? null : model.data.query_weixin;
                if (result == null) {
                    Logger.e(TAG, "payForThird result == null");
                    setErrorResult(1003023008, getString(R.string.pay_sdk_server_api_error));
                } else {
                    // Re-creates the client when none was made in onCreate or the server's app id
                    // differs, and stores the id in WXConstants so AppRegister can register it
                    // later. Example: with APP_ID empty, msgApi is null, so a client for the
                    // reply's appid is built and registered.
                    if (msgApi == null || !TextUtils.equals(result.appid, WXConstants.APP_ID)) {
                        WXConstants.APP_ID = result.appid;
                        msgApi = WXAPIFactory.createWXAPI(WeixinPayActivity.this, result.appid);
                        // 将该app注册到微信
                        msgApi.registerApp(result.appid);
                    }
                    PayReq req = new PayReq();
                    req.appId = result.appid;
                    req.partnerId = result.partnerid;
                    req.prepayId = result.prepayid;
                    req.packageValue = result.packageValue;
                    req.nonceStr = result.noncestr;
                    req.timeStamp = result.timestamp;
                    req.sign = result.sign;

                    // Opens WeChat; the payment result comes back later through
                    // MyBroadcastReceiver and the next onResume.
                    msgApi.sendReq(req);
                }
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

    @Override
    protected void onResume() {
        super.onResume();
        if (onResumeLoadMaxCount == 1) {
            onResumeLoadMaxCount--;
        } else {
            if (mGetPayInfoListener != null)
                mGetPayInfoListener.showLoading();
            // Each such resume asks the server for the order state, which also covers a return
            // from WeChat with no result broadcast.
            PayApi.getPayOrderStatus(this, String.valueOf(mPurchaseId), new AbsHttpResponse<PayOrderStatusModel>() {

                @Override
                public void onSuccess(PayOrderStatusModel payOrderStatusModel, int statusCode) {
                    Logger.d(TAG, "getPayOrderStatus success");
                    if (hasDestroyed()) {
                        Logger.d(TAG, "getPayOrderStatus success but activity is Destroyed!");
                        return;
                    }
                    if (mGetPayInfoListener != null)
                        mGetPayInfoListener.hideLoading();
                    // Status 0 maps to cancel and 1 to success; any other value, or a reply with
                    // no data, becomes error -1 with an empty message.
                    if (payOrderStatusModel == null || payOrderStatusModel.data == null) {
                        Logger.d(TAG, "getPayOrderStatus success payOrderStatusModel = null");
                        setErrorResult(-1, "");
                    } else {
                        Logger.d(TAG, "getPayOrderStatus success payOrderStatusModel != null");
                        if (payOrderStatusModel.data.status == 0)
                            setCancelResult();
                        else if (payOrderStatusModel.data.status == 1)
                            setSuccessResult();
                        else
                            setErrorResult(-1, "");
                    }
                }

                @Override
                public void onFailed(HttpResponseError error, int statusCode) {
                    Logger.e(TAG, "getPayOrderStatus onFailed");
                    if (mGetPayInfoListener != null) {
                        mGetPayInfoListener.hideLoading();
                    }
                    // Unlike the payForThird failure path, a null error is handled here and gives
                    // an empty message.
                    setErrorResult(-1, error != null ? error.getReason() : "");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver cannot outlive the activity when no
        // result broadcast arrived.
        unRegisterReceiver();
        super.onDestroy();
    }

    private boolean hasDestroyed() {
        // Server replies can come back after the user has left, so a finishing activity counts as
        // destroyed and no result is set on it.
        if (isFinishing() || isDestroyed()) {
            Logger.d(TAG, "getPayOrderStatus success but activity is Destroyed!");
            return true;
        }
        return false;
    }

    private void registerReceiver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mResultBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WxPay.ACTION_WX_RESULT);
        mLocalBroadcastManager.registerReceiver(mResultBroadcastReceiver, intentFilter);
        receiverTag = true;
    }

    private void unRegisterReceiver() {
        if (mLocalBroadcastManager != null && receiverTag) {
            mLocalBroadcastManager.unregisterReceiver(mResultBroadcastReceiver);
            receiverTag = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inner class so it can call the activity's result setters directly.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            int code = intent.getIntExtra("code", -1);
            String str = intent.getStringExtra("msg");
            // Unregisters itself on the first result, so only one broadcast is handled per
            // payment.
            unRegisterReceiver();
            Logger.d(TAG, "onReceive: code=" + code + ", str=" + str);
            // Codes are the WeChat SDK's BaseResp.ErrCode values. A missing extra gives -1, which
            // matches none of the listed cases and falls to the default error with msg as the
            // reason.
            switch (code) {
                case BaseResp.ErrCode.ERR_OK:
                    setSuccessResult();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    setCancelResult();
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    setErrorResult(1003023016, getString(R.string.pay_sdk_pay_wx_api_not_support));
                    break;
                default:
                    setErrorResult(-1, str);
                    break;
            }
        }
    }
}
