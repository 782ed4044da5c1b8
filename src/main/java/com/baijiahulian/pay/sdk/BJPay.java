/*
 * Exposes the payment SDK as static entry points: hosts configure environment, logging, user
 * credentials and app type, then call init, then open the cashier screen or query orders. Setters
 * write shared static fields in BJPayConst, and the request paths read those fields. init stores
 * the application context, prepares a disk cache and starts ApiUtilsV2 with the current
 * environment, so setPayDeploy should come first if a non-default environment is wanted.
 * registerUserId passes the stored context to ApiUtilsV2.tryLogin, so it expects init to have run
 * already. Order and cashier calls forward to PayApi or start an activity through an implicit
 * intent.
 */
package com.baijiahulian.pay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baijiahulian.pay.sdk.api.PayApi;
import com.baijiahulian.pay.sdk.api.UrlConstants;
import com.baijiahulian.pay.sdk.api.model.BaseResultModel;
import com.baijiahulian.pay.sdk.api.model.CashierDeskModel;
import com.baijiahulian.pay.sdk.api.model.PayOrderStatusModel;
import com.baijiahulian.pay.sdk.api.utils.AbsHttpResponse;
import com.baijiahulian.pay.sdk.api.utils.ApiUtilsV2;
import com.baijiahulian.pay.sdk.api.utils.IHttpResponse;
import com.baijiahulian.pay.sdk.cache.DiskCache;
import com.baijiahulian.pay.sdk.utils.CommonUtils;
import com.baijiahulian.pay.sdk.utils.FileUtils;
import com.baijiahulian.pay.sdk.utils.Logger;
import com.baijiahulian.pay.sdk.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;

public class BJPay {
    private static final String TAG = BJPay.class.getSimpleName();

    /**
     * Set only by init, to the application context; until then it is null, and registerUserId
     * hands that null to tryLogin.
     */
    private static Context mContext;
    /**
     * Read by init and commonAPI; it stays TYPE_ONLINE unless setPayDeploy is called.
     */
    private static BJPayConst.EnvironmentType environmentType = BJPayConst.EnvironmentType.TYPE_ONLINE;

    static {
        // Runs once when the class loads and writes these shared credential and header fields
        // before any register call can set them.
        BJPayConst.APP_TOKEN = "";
        BJPayConst.PAY_KEY = "";
        BJPayConst.PAY_TOKEN = "";
        BJPayConst.PAY_MOBILE = "";
        BJPayConst.UA = "";
    }

    /**
     * 调用该方法切换接口环境
     *
     * @param environmentType:接口环境类型
     */
    public static void setPayDeploy(BJPayConst.EnvironmentType environmentType) {
        BJPay.environmentType = environmentType;
        // Updates both the local copy and UrlConstants, so commonAPI's host and later URL lookups
        // agree on the environment.
        UrlConstants.refreshApi(environmentType);
    }

    /**
     * 调用该方法打开SDK中log
     *
     * @param enableLog:打开与关闭log输出
     */
    public static void setEnableLog(boolean enableLog) {
        BJPayConst.enableLog = enableLog;
        Logger.setEnableLog(enableLog);
    }


    /**
     * 调用该方法开启logan日志收集
     *
     * @param userLogan:开启logan日志写入
     */
    public static void setUseLogan(boolean userLogan) {
        Logger.setUseLogan(userLogan);
    }

    /**
     * 用户切换时调用该方法，将新用户的userId、userRole和appToken传递进来。
     * @param userId  : 登录新用户的id
     * @param userRole: 登录新用户的角色
     * @param appToken: 登录新用户的token
     * @return appToken为空时返回false
     */
    public static boolean registerUserId(long userId, int userRole, String appToken) {
        // TextUtils.isEmpty covers both null and "", and either returns false before any shared
        // field changes.
        if (TextUtils.isEmpty(appToken)) {
            Logger.e(TAG, "app token is empty");
            return false;
        }
        BJPayConst.userId = userId;
        BJPayConst.userRole = userRole;
        BJPayConst.APP_TOKEN = appToken;
        // The cached token is cleared before the login attempt, so the login runs after the new
        // APP_TOKEN is stored.
        UrlConstants.deleteCacheAppToken();
        ApiUtilsV2.tryLogin(mContext, null, null, -1, null, null);
        return true;
    }

    /**
     * 用户切换时调用该方法，将新用户的userKey和appToken传递进来。
     *
     * @param userKey: 登录新用户的key
     * @param appToken: 登录新用户的token
     * @return appToken为空时返回false
     */
    public static boolean registerUserId(String userKey, String appToken) {
        if (TextUtils.isEmpty(appToken)) {
            Logger.e(TAG, "app token is empty");
            return false;
        }
        // Unlike the id-based overload, this leaves userId and userRole as they were and sets
        // USER_KEY instead.
        BJPayConst.APP_TOKEN = appToken;
        BJPayConst.USER_KEY = userKey;
        UrlConstants.deleteCacheAppToken();
        ApiUtilsV2.tryLogin(mContext, null, null, -1, null, null);
        return true;
    }

    /**
     * 注册app类型和支付key
     *
     * @param appType: 对应不同app类型
     * @param PayKey :  每个商家app在请求时所需要的key
     */
    public static boolean registerAppType(BJPayConst.AppType appType, String PayKey) {
        // Delegates with an empty user-agent, so a later call through this overload replaces any
        // UA set earlier.
        return registerAppType(appType,PayKey,"");
    }


    /**
     * 注册app类型、支付key和user-agent
     *
     * @param appType: 对应不同app类型
     * @param PayKey :  每个商家app在请求时所需要的key
     * @param ua :  user-agent头
     */
    public static boolean registerAppType(BJPayConst.AppType appType, String PayKey, String ua) {
        // Only a null enum is rejected; a null or empty PayKey is stored as given.
        if (appType == null) {
            Logger.e(TAG, "app type is empty");
            return false;
        }
        BJPayConst.APP_TYPE = appType.getCode();
        BJPayConst.PAY_KEY = PayKey;
        BJPayConst.UA = ua;
        return true;
    }

    /**
     * 以app类型编号注册app类型和支付key
     *
     * @param appType: 对应不同的app，每个app特定编号
     * @param PayKey :  每个商家app在请求时所需要的key
     */
    public static void registerAppType(int appType, String PayKey) {
        // Takes a raw code with no check, so a value matching no AppType makes gotoCashierDesk
        // show its error toast.
        BJPayConst.APP_TYPE = appType;
        BJPayConst.PAY_KEY = PayKey;
    }

    /**
     * 设置支付发参路由
     * 默认为DIRECT
     *
     * @param type: 路由类型
     */
    public static void setRouterType(BJPayConst.RouterType type) {
        // ROUTER_TYPE starts at 0, which equals DIRECT's type, so skipping this call leaves DIRECT
        // in effect.
        BJPayConst.ROUTER_TYPE = type.getType();
    }

    /**
     * 初始化
     */
    public static boolean init(Context context) {
        if (context == null) {
            Logger.e("context is null");
            throw new NullPointerException("context is null");
        }
        // Keeps the application context rather than the caller's, which may be a short-lived
        // activity.
        mContext = context.getApplicationContext();
        File cacheDir  = FileUtils.createDirIfNotExists(context.getCacheDir() + "/p_cache");
        // Falls back to the cache root when the p_cache subdirectory cannot be created; the size
        // limit is 1024 * 1024 * 2 = 2,097,152 bytes.
        DiskCache.init(cacheDir == null ? context.getCacheDir() : cacheDir, 1, 1024 * 1024 * 2); //2M
        ApiUtilsV2.init(mContext, environmentType);
        // Returns true on every path that does not throw; a null context throws instead of
        // returning false.
        return true;
    }

    /**
     * 释放资源
     */
    public static void release() {
        ApiUtilsV2.release();
    }

    /**
     * 跳转收银台页面，默认使用微信和支付宝支付
     *
     * @param activity:      发起跳转的页面
     * @param orderNumber:   订单号
     * @param requestCode
     */
    public static void gotoCashierDesk(final Activity activity, final String orderNumber, final int requestCode) {
        // With no explicit methods the cashier offers WEIXINAPPPAY and ALIAPPPAY, in that order.
        gotoCashierDesk(activity, orderNumber, requestCode, BJPayConst.BJPayType.WEIXINAPPPAY, BJPayConst.BJPayType.ALIAPPPAY);
    }

    /**
     * 跳转收银台页面
     *
     * @param activity:      发起跳转的页面
     * @param orderNumber:   订单号
     * @param requestCode
     * @param payMethods:    可用的支付方式
     */
    public static void gotoCashierDesk(final Activity activity, final String orderNumber, final int requestCode,
                                       final BJPayConst.BJPayType... payMethods) {

        final String payTypeStr = CommonUtils.generatePayTypeStr(payMethods); // 初始化pay_type

        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(BJPayConst.DataKey.PAY_TYPE, payTypeStr);

        // The package name comes from the host's manifest meta-data under PACKAGE_NAME_PAY; if it
        // is missing, a toast is shown and nothing starts.
        String packageName = CommonUtils.getMetaData(activity, BJPayConst.DataKey.PACKAGE_NAME_PAY);
        if (TextUtils.isEmpty(packageName)) {
            ToastUtils.showShortToast(activity, activity.getString(R.string.pay_sdk_get_jump_data_error));
            return;
        }

        // APP_STUDENT and APP_FINANCE share the HK action. For any other APP_TYPE, only a toast is
        // shown and no activity starts.
        if (BJPayConst.APP_TYPE == BJPayConst.AppType.APP_STUDENT.getCode() || BJPayConst.APP_TYPE == BJPayConst.AppType.APP_FINANCE.getCode()) {
            // The action is the package name plus a suffix, e.g. package "x.y" with APP_TYPE 13
            // (APP_GARDEN) gives "x.y.JY_CASHIER_ACTION".
            intent.setAction(packageName + BJPayConst.JumpAction.HK_CASHIER_ACTION);
        } else if (BJPayConst.APP_TYPE == BJPayConst.AppType.APP_GARDEN.getCode()) {
            intent.setAction(packageName + BJPayConst.JumpAction.JY_CASHIER_ACTION);
        } else if (BJPayConst.APP_TYPE == BJPayConst.AppType.APP_WEISHI.getCode()) {
            intent.setAction(packageName + BJPayConst.JumpAction.WS_CASHIER_ACTION);
        } else {
            ToastUtils.showShortToast(activity, activity.getString(R.string.pay_sdk_get_jump_data_error));
            return;
        }
        intent.putExtra(BJPayConst.DataKey.ORDER_NUMBER, orderNumber);
        // The result comes back to the caller's onActivityResult under the given requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 收银台请求详情数据,界面为调用方开发
     *
     * @param activity:     发起请求的页面
     * @param orderNumber:  订单号
     * @param listener:     回调
     * @param otherPayType: 可用的支付方式
     */
    public static void getOrderInfo(Activity activity, String orderNumber, AbsHttpResponse<CashierDeskModel> listener, final BJPayConst.BJPayType... otherPayType) {
        // The chosen methods are turned into one pay_type string before the cashier data request
        // is made.
        final String payTypeStr = CommonUtils.generatePayTypeStr(otherPayType);
        PayApi.resolveCashierMessage(activity, orderNumber, payTypeStr, listener);
    }

    /**
     * 根据订单号获取订单状态
     */
    public static void getPayOrderStatus(Activity activity, String orderNumber, AbsHttpResponse<PayOrderStatusModel> listener) {
        PayApi.getPayOrderStatus(activity, orderNumber, listener);
    }

    /**
     * 公共接口入口
     *
     * @param path   路径
     * @param params 参数
     * @param model  返回实体类
     * @param listener 回调
     */
    public static <Result extends BaseResultModel> void commonAPI(Activity activity, String path,
            HashMap<String, String> params, Class<Result> model, IHttpResponse<Result> listener){
        // The full URL is the environment's pay host with the path appended unchanged, so path
        // must carry any separator it needs.
        PayApi.commonApi(activity, UrlConstants.getPayHost(environmentType)+path, params, model, listener);
    }

    public static String getSdkVersion() {
        return BJPayConst.APP_VERSION;
    }
}
