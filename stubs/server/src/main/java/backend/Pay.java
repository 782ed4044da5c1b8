package backend;

import backend.BackendServer.Call;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for the pay SDK's server, a billing service that can't be had: the three calls the SDK
 * makes, under {@link #PATH} of this server, in the SDK's own protocol. Form posts are answered with
 * {code (int, 0 for success), msg, data} and signed in the gsxsign header by the SDK's rule:
 * md5(md5("token=" + gsxtoken + ",values=" + the ",key#value" pairs of the params and pay_url (the
 * path after {@link #PATH}), sorted by key, values URL-encoded) + "," + key), the key being the one
 * that the app of gsxapptype registers (settings.json: payAppType, payKey). auth/login swaps the
 * app's user token (third_token) for a pay token (gsxtoken of the other calls); pay/thirdPay opens
 * an order and answers what WeChat (query_weixin) or Alipay (query) is to be handed; order/getPurchase
 * tells its status. Nothing here takes a payment: every order stays unpaid (status 0).
 */
final class Pay {
    static final String PATH = "/payapi/";
    // the SDK's error codes (UrlConstants.ErrorCode)
    private static final int ERR_PARAMS = 2003000002;
    private static final int ERR_SIGN = 2003000004;
    private static final int ERR_PAY_TOKEN = 2003000005;
    private static final int ERR_THIRD_TOKEN = 2003000006;
    private static final int ERR_NOT_FOUND = 2003000007;

    private static final class PayError extends Exception {
        final int code;

        PayError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** Pay tokens: the uid each was issued to. */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** Orders by purchase id: the uid, the money and the pay method of the last thirdPay. */
    private final Map<String, String[]> orders = new LinkedHashMap<>();

    Pay(Store store) {
        this.store = store;
    }

    void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(PATH.length());
            Call call = new Call(ex);
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Headers headers = ex.getRequestHeaders();
                String token = Objects.toString(headers.getFirst("gsxtoken"), "");
                if (!String.valueOf(store.intSetting("payAppType", 0)).equals(headers.getFirst("gsxapptype"))
                        || !sign(path, call.params, token, store.setting("payKey", "")).equalsIgnoreCase(headers.getFirst("gsxsign"))) {
                    throw new PayError(ERR_SIGN, "签名错误");
                }
                Object data = handle(path, call, token);
                reply.put("code", 0);
                reply.put("msg", "ok");
                reply.put("data", data);
            } catch (PayError e) {
                reply.put("code", e.code);
                reply.put("msg", e.getMessage());
            }
            System.out.println("backend: pay " + path + " " + call.params + " -> " + reply.get("code"));
            byte[] body = new GsonBuilder().serializeNulls().create().toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The SDK's sign (ApiUtilsV2.encodeSign) of [params] sent to [payUrl] with [token] and [key]. */
    static String sign(String payUrl, Map<String, String> params, String token, String key) {
        Map<String, String> sorted = new TreeMap<>(params);
        sorted.put("pay_url", payUrl);
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            values.append(',').append(entry.getKey()).append('#').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8)
                    .replace("+", "%20").replace("*", "%2A").replace("~", "%7E"));
        }
        String inner = BackendServer.md5Hex(("token=" + token + ",values=" + values.substring(1)).getBytes(StandardCharsets.UTF_8));
        return BackendServer.md5Hex((inner + "," + key).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Object handle(String path, Call call, String token) throws PayError {
        Map<String, Object> data = new LinkedHashMap<>();
        if (path.equals("auth/login")) {
            Store.User user = store.userByToken(call.param("third_token"));
            if (user == null) throw new PayError(ERR_THIRD_TOKEN, "登录已失效，请重新登录");
            String payToken = new BigInteger(128, random).toString(16);
            tokens.put(payToken, user.uid);
            data.put("token", payToken);
            data.put("expire_time", 7200);
            data.put("mobile", user.phone);
            return data;
        }
        String uid = tokens.get(token);
        if (uid == null) throw new PayError(ERR_PAY_TOKEN, "支付登录已失效");
        String id = call.param("purchase_id");
        if (path.equals("pay/thirdPay")) {
            String method = call.param("pay_method");
            if (!id.matches("\\d+") || !call.param("money").matches("\\d+(\\.\\d+)?") || !method.matches("weixinpay|alipay")) {
                throw new PayError(ERR_PARAMS, "参数错误");
            }
            orders.put(id, new String[] {uid, call.param("money"), method});
            String nonce = new BigInteger(64, random).toString(16);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            if (method.equals("alipay")) {
                data.put("query", "app_id=" + store.setting("payAlipayAppId", "") + "&method=alipay.trade.app.pay&charset=utf-8"
                        + "&timestamp=" + time + "&biz_content=" + URLEncoder.encode("{\"out_trade_no\":\"" + id
                        + "\",\"total_amount\":\"" + call.param("money") + "\"}", StandardCharsets.UTF_8) + "&version=1.0");
                return data;
            }
            // the request that WeChat's app pay takes, signed by its rule with the pay key for the merchant's
            Map<String, String> weixin = new TreeMap<>();
            weixin.put("appid", store.setting("payWechatAppId", ""));
            weixin.put("partnerid", store.setting("payWechatPartnerId", ""));
            weixin.put("prepayid", "wx" + time + id);
            weixin.put("package", "Sign=WXPay");
            weixin.put("noncestr", nonce);
            weixin.put("timestamp", time);
            StringBuilder text = new StringBuilder();
            weixin.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
            weixin.put("sign", BackendServer.md5Hex((text + "key=" + store.setting("payKey", "")).getBytes(StandardCharsets.UTF_8)).toUpperCase());
            data.put("query_weixin", weixin);
            return data;
        }
        if (path.equals("order/getPurchase")) {
            String[] order = orders.get(id);
            if (order == null || !order[0].equals(uid)) throw new PayError(ERR_NOT_FOUND, "订单不存在");
            data.put("purchase_id", id);
            data.put("need_pay_money", order[1]);
            data.put("status", 0);
            return data;
        }
        throw new PayError(ERR_NOT_FOUND, "no such call: " + path);
    }
}
