// Stand-in for the ShanYan (创蓝闪验) one-key login SDK (com.chuanglan.shanyan_sdk), which is not served. The real
// SDK asks the carrier, over the SIM's mobile data, for the number of this phone. Here the answer comes from
// system properties, read at each call:
//   shanyan.available  "true": the phone can sign in with one key (init and getPhoneInfo answer 1022, the auth
//                      page opens and answers 1000). Anything else, or unset: they answer 1023 and the auth page
//                      does not open (1023).
//   shanyan.loginCode  the code the auth page answers when its login button is tapped with the privacy box
//                      ticked; 1000 (default) carries {"token": ...}, any other code an error.
//   shanyan.token      the token given with 1000; unset: a new random token for each login.
//   shanyan.number     the masked number the auth page shows.
// Answers arrive on the main thread, as the real SDK's do.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class OneKeyLoginManager {
    public static final int CODE_INIT_OK = 1022;
    public static final int CODE_PHONE_INFO_OK = 1022;
    public static final int CODE_AUTH_OK = 1000;
    public static final int CODE_LOGIN_OK = 1000;
    public static final int CODE_UNAVAILABLE = 1023;
    public static final int CODE_USER_CANCEL = 1011;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context appContext;
    private boolean initialised;
    private boolean phoneInfoReady;
    private ShanYanUIConfig portraitConfig;
    private Boolean checkBoxValue;
    private boolean finishOnLogin;
    private OpenLoginAuthListener openLoginAuthListener;
    private OneKeyLoginListener oneKeyLoginListener;
    private ActionListener actionListener;
    private WeakReference<ShanYanOneKeyActivity> page = new WeakReference<>(null);

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    private static boolean available() {
        return Boolean.parseBoolean(System.getProperty("shanyan.available", "false"));
    }

    public void init(Context context, String appId, final InitListener listener) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        initialised = appContext != null && available();
        final boolean ok = initialised;
        main.post(() -> listener.getInitStatus(ok ? CODE_INIT_OK : CODE_UNAVAILABLE,
                ok ? "初始化成功" : "初始化失败：本机不支持一键登录"));
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        phoneInfoReady = initialised && available();
        final boolean ok = phoneInfoReady;
        main.post(() -> listener.getPhoneInfoStatus(ok ? CODE_PHONE_INFO_OK : CODE_UNAVAILABLE,
                ok ? "预取号成功" : "预取号失败：本机不支持一键登录"));
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
    }

    public void setCheckBoxValue(boolean checked) {
        checkBoxValue = checked;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /** Opens the auth page; isFinish: close it by itself once the login is answered with 1000. */
    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        finishOnLogin = isFinish;
        openLoginAuthListener = openListener;
        oneKeyLoginListener = loginListener;
        if (!initialised || !available()) {
            main.post(() -> openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, "拉起授权页失败：本机不支持一键登录"));
            return;
        }
        Intent intent = new Intent(appContext, ShanYanOneKeyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public CheckBox getPrivacyCheckBox() {
        ShanYanOneKeyActivity activity = page.get();
        return activity == null ? null : activity.getPrivacyCheckBox();
    }

    public void finishAuthActivity() {
        ShanYanOneKeyActivity activity = page.get();
        if (activity != null) {
            activity.finish();
        }
    }

    public void clearScripCache(Context context) {
        phoneInfoReady = false;
    }

    // ---- called by the auth page ----

    public ShanYanUIConfig getPortraitConfig() {
        return portraitConfig;
    }

    public boolean initialPrivacyChecked() {
        if (checkBoxValue != null) {
            return checkBoxValue;
        }
        return portraitConfig != null && portraitConfig.privacyState;
    }

    public void onPageOpened(ShanYanOneKeyActivity activity) {
        page = new WeakReference<>(activity);
        if (openLoginAuthListener != null) {
            openLoginAuthListener.getOpenLoginAuthStatus(CODE_AUTH_OK, "授权页拉起成功");
        }
    }

    public void onPageGone(ShanYanOneKeyActivity activity) {
        if (page.get() == activity) {
            page = new WeakReference<>(null);
        }
    }

    public void onLoginClicked(ShanYanOneKeyActivity activity) {
        boolean checked = activity.getPrivacyCheckBox().isChecked();
        if (actionListener != null) {
            actionListener.ActionListner(3, checked ? 1 : 0, checked ? "协议已勾选" : "协议未勾选");
        }
        if (!checked) {
            return;
        }
        int code;
        try {
            code = Integer.parseInt(System.getProperty("shanyan.loginCode", String.valueOf(CODE_LOGIN_OK)).trim());
        } catch (NumberFormatException e) {
            code = CODE_UNAVAILABLE;
        }
        JSONObject result = new JSONObject();
        try {
            if (code == CODE_LOGIN_OK) {
                String token = System.getProperty("shanyan.token");
                result.put("token", token != null ? token : UUID.randomUUID().toString().replace("-", ""));
            } else {
                result.put("innerCode", code);
                result.put("innerDesc", "一键登录失败");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (oneKeyLoginListener != null) {
            oneKeyLoginListener.getOneKeyLoginStatus(code, result.toString());
        }
        if (code == CODE_LOGIN_OK && finishOnLogin) {
            activity.finish();
        }
    }

    public void onPageBack(ShanYanOneKeyActivity activity) {
        if (oneKeyLoginListener != null) {
            oneKeyLoginListener.getOneKeyLoginStatus(CODE_USER_CANCEL, "点击返回，用户取消免密登录");
        }
        activity.finish();
    }
}
