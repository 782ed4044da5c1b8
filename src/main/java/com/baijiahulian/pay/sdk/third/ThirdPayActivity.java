/*
 * Activity that ends a third-party payment step and reports the outcome to its caller: OK,
 * canceled, or RESULT_FIRST_USER with a code and message. The static mGetPayInfoListener decides
 * its look: when null the dialog theme is applied and the progress bar shown, otherwise the bar is
 * hidden. Each result method clears that listener before finishing, so a later launch sees null
 * unless it is assigned again first.
 */
package com.baijiahulian.pay.sdk.third;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.activity.BaseActivity;
import com.baijiahulian.pay.sdk.utils.Logger;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class ThirdPayActivity extends BaseActivity {

    private final static String TAG = ThirdPayActivity.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and must be set before the activity is created for
     * getTheme and onCreate to see it.
     */
    public static GetPayInfoListener mGetPayInfoListener = null;

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        if(mGetPayInfoListener == null) {
            theme.applyStyle(R.style.PaySdkAppDialog, true);
        }
        return theme;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pay_sdk_third_pay;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mGetPayInfoListener == null) {
            View view = findViewById(R.id.activity_pay_sdk_third_pay_progress_bar);
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        } else {
            View view = findViewById(R.id.activity_pay_sdk_third_pay_progress_bar);
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
        }
    }

    protected void setSuccessResult() {
        Logger.d(TAG, "setSuccessResult");
        mGetPayInfoListener = null;
        setResult(RESULT_OK);
        finish();
    }

    protected void setCancelResult() {
        Logger.d(TAG, "setCancelResult");
        mGetPayInfoListener = null;
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void setErrorResult(int errCode, String errMsg) {
        Logger.d(TAG, "setErrorResult: code=" + errCode + ", msg=" + errMsg);
        mGetPayInfoListener = null;
        Intent intent = new Intent();
        intent.putExtra(ThirdPay.RESULT_INT_CODE, errCode);
        // A null or empty message becomes the default failure string; setErrorResult(5, "") yields
        // code 5 with that text.
        intent.putExtra(ThirdPay.RESULT_STR_MSG, TextUtils.isEmpty(errMsg) ? getString(R.string.pay_sdk_pay_result_fail) : errMsg);
        // RESULT_FIRST_USER keeps errors apart from RESULT_CANCELED, so the caller can tell a
        // failure from a user cancel.
        setResult(RESULT_FIRST_USER, intent);
        finish();
    }
}
