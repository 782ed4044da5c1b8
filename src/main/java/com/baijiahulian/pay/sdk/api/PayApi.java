/*
 * Builds the parameters for each cashier endpoint and passes them to ApiUtilsV2.doRequest, along
 * with the model class the response is parsed into. The endpoint addresses come from UrlConstants
 * fields that refreshApi fills in. commonApi instead takes its address from the caller. Every
 * method except payForThird sends -1 as the request flag, while payForThird forwards the caller's
 * flag so its responses can be told apart.
 */
package com.baijiahulian.pay.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.pay.sdk.BJPayConst;
import com.baijiahulian.pay.sdk.api.model.BaseResultModel;
import com.baijiahulian.pay.sdk.api.model.CashierDeskModel;
import com.baijiahulian.pay.sdk.api.model.DaifuModel;
import com.baijiahulian.pay.sdk.api.model.PayOrderStatusModel;
import com.baijiahulian.pay.sdk.api.model.ThirdPayModel;
import com.baijiahulian.pay.sdk.api.utils.ApiUtilsV2;
import com.baijiahulian.pay.sdk.api.utils.IHttpParams;
import com.baijiahulian.pay.sdk.api.utils.IHttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付
 */
public class PayApi {

    /**
     * 获取代付地址
     *
     * @param context
     * @param orderNumber
     * @param listener
     */
    public static void getDaifuUrl(Context context, long orderNumber, final IHttpResponse<DaifuModel> listener) {
        //参数
        IHttpParams httpParams = ApiUtilsV2.createHttpParams();
        // The order number is sent as a long here but as a String in resolveCashierMessage.
        httpParams.put("order_number", orderNumber);
        ApiUtilsV2.doRequest(context, UrlConstants.API_GET_DAIFU_URL, httpParams, -1, DaifuModel.class, listener);
    }

    /**
     * 第三方支付
     *
     * @param context
     * @param purchaseId  采购单ID
     * @param purchaseFee 交易金额
     * @param payMethod   第三方支付枚举值
     * @param payPassword 支付密码
     * @param flag        请求标识
     * @param listener    请求回调
     */
    public static void payForThird(Context context, long purchaseId, float purchaseFee,
                                   String payMethod, String payPassword, int flag, IHttpResponse<ThirdPayModel> listener) {
        //参数
        IHttpParams httpParams = ApiUtilsV2.createHttpParams();
        httpParams.put("purchase_id", purchaseId);
        // The amount is sent as a float, so a fee like 0.1 carries float rounding into the
        // parameter.
        httpParams.put("money", purchaseFee);
        httpParams.put("pay_method", payMethod);
        // A null or empty password leaves the pay_password key out entirely, rather than sending a
        // blank value.
        if (!TextUtils.isEmpty(payPassword)) {
            httpParams.put("pay_password", payPassword);
        }
        // The router value is read from BJPayConst at call time, so it must be set before paying.
        httpParams.put("thirdpay_router", BJPayConst.ROUTER_TYPE);
        ApiUtilsV2.doRequest(context, UrlConstants.API_THIRD_PAY, httpParams, flag, ThirdPayModel.class, listener);

    }


    /**
     * 通用支付接口
     *
     * @param context
     * @param apiAction   接口地址
     * @param extraParam  参数
     * @param typeClass   返回参数解析类型
     * @param listener
     * @param <Result>
     */
    public static <Result extends BaseResultModel> void commonApi(Activity context, final String apiAction,
                                                                  HashMap<String, String> extraParam, Class<Result> typeClass,
                                                                  final IHttpResponse<Result> listener) {
        //参数
        IHttpParams httpParams = ApiUtilsV2.createHttpParams();
        // A null or empty map sends the request with no extra parameters. Keys and values are
        // copied as given.
        if (extraParam != null && extraParam.size() > 0) {
            for (Map.Entry<String, String> entry : extraParam.entrySet()) {
                httpParams.put(entry.getKey(), entry.getValue());
            }
        }
        // The address is used exactly as passed, so it must be a full URL such as one built from
        // UrlConstants.getCurrentPayHost.
        ApiUtilsV2.doRequest(context, apiAction, httpParams, -1, typeClass, listener);
    }

    /**
     * 获取详细收银台订单信息
     *
     * @param context
     * @param orderNumber
     */
    public static void resolveCashierMessage(Context context, String orderNumber, String payType, IHttpResponse<CashierDeskModel> listener) {
        //参数
        IHttpParams httpParams = ApiUtilsV2.createHttpParams();
        httpParams.put("order_number", orderNumber);
        // The pay type is sent next to the order number, so the cashier data returned depends on
        // both.
        httpParams.put("pay_type", payType);
        ApiUtilsV2.doRequest(context, UrlConstants.API_NEW_CASHIER_DESK_COURSE_MESSAGE, httpParams, -1, CashierDeskModel.class, listener);
    }

    /**
     * 获取单个订单详情
     *
     * @param context
     * @param purchaseId
     */
    public static void getPayOrderStatus(Context context, String purchaseId, final IHttpResponse<PayOrderStatusModel> listener) {
        //参数
        IHttpParams httpParams = ApiUtilsV2.createHttpParams();
        httpParams.put("purchase_id", purchaseId);
        // The purchase id is sent as a String here, although payForThird sends it as a long.
        ApiUtilsV2.doRequest(context, UrlConstants.API_ORDER_GET_PURCHASE, httpParams, -1, PayOrderStatusModel.class, listener);
    }
}
