/*
 * Receives the result of a WeChat payment and hands it to the rest of the SDK. onCreate first
 * reads the launching referrer through CommonUtils.reflectGetReferrer and finishes at once unless
 * it is the WeChat package or the "sdk_under_lollipop_mr1" marker. It then creates the IWXAPI and
 * passes it the intent, and the API calls back onReq or onResp on this activity. onResp turns a
 * pay response into a local broadcast and closes the activity. onNewIntent sends later intents
 * through the same api instance.
 */
package com.baijiahulian.pay.sdk.third.wx.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.activity.BaseActivity;
import com.baijiahulian.pay.sdk.third.wx.WXConstants;
import com.baijiahulian.pay.sdk.utils.CommonUtils;
import com.baijiahulian.pay.sdk.utils.Logger;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI api;

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
          设置Theme
         */
        setTheme(R.style.PaySdkAppBaseTheme);

        /*
         安全设计，若不是微信启动，不处理直接退出
         */
        String referrer = CommonUtils.reflectGetReferrer(this);
        //referrer为sdk_under_lollipop_mr1或微信包名com.tencent.mm
        if (!("com.tencent.mm".equals(referrer) || "sdk_under_lollipop_mr1".equals(referrer))) {
            // This branch is taken for any other referrer, including "not_find_referrer", which
            // reflectGetReferrer returns when reflection fails; the activity closes without
            // handling the intent.
            Logger.e(TAG, "调起异常");
            finish();
            return;
        }

        // The api is created only after the referrer check, and onNewIntent reuses this instance.
        api = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID);
        // handleIntent parses the WeChat extras and calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest delivery
        // rather than the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.d(TAG, "onResp: resp.type=" + baseResp.getType());
        // Only pay responses are forwarded and close the activity; responses of other types are
        // logged and the activity stays open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Logger.d(TAG, "resp.errCode=" + baseResp.errCode + ", resp.errStr=" + baseResp.errStr);

            // 回调到主框架
            Intent intent = new Intent();
            // Listeners must register for this action with LocalBroadcastManager in the same
            // process; they read the result from the int extra "code" and the string extra "msg".
            intent.setAction("com.baijiahulian.pay.wxpay");
            intent.putExtra("code", baseResp.errCode);
            intent.putExtra("msg", baseResp.errStr);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }
}
