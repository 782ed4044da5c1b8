/*
 * Stateless static helpers for the pay screens. They show and hide the soft keyboard and open the
 * dialer, showing a toast when no app can dial. They check form input with regular expressions,
 * compiling each pattern on every call. They test digit strings for consecutive or repeated
 * digits. They also read the hidden referrer field of an Activity, which WXPayEntryActivity uses
 * as a launch check, join pay type codes, and read manifest meta-data.
 */
package com.baijiahulian.pay.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baijiahulian.pay.sdk.BJPayConst;
import com.baijiahulian.pay.sdk.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();

    /**
     * hide input method for the currently focused view
     */
    public static void hideInputMethod(Activity activity) {
        // getCurrentFocus can return null, in which case the overload below does nothing.
        CommonUtils.hideInputMethod(activity, activity.getCurrentFocus());
    }

    /**
     * hide input method box
     */
    public static void hideInputMethod(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * show input method
     */
    public static void showInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void callPhone(Context context, String phone) {
        try {
            // The DIAL action opens the dialer with the number filled in but does not place the
            // call; any failure to start it, such as no handling app, shows a toast instead.
            Intent phoneIntent = new Intent("android.intent.action.DIAL");
            phoneIntent.setData(Uri.parse("tel:" + phone));
            context.startActivity(phoneIntent);
        } catch (Exception e) {
            String info = context.getString(R.string.pay_sdk_no_call_app);
            ToastUtils.showShortToast(context, info);
        }
    }

    /**
     * 电话号码校验
     *
     * @param phone
     * @return
     */
    public static boolean checkPhone(String phone) {
        // Accepts exactly eleven digits whose first digit is 1; the argument must not be null.
        String reg = "^1[0-9]{10}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(phone);

        return matcher.matches();
    }

    /**
     * 匹配用户姓名
     *
     * @param userName
     * @return
     */
    public static boolean checkUserName(String userName) {
        // One to twenty characters, each a CJK ideograph from U+4E00 to U+9FA5 or a literal dot.
        String reg = "^[\u4e00-\u9fa5\\.]{1,20}$";  // 中文，点号
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(userName);

        return matcher.matches();
    }

    /**
     * 匹配身份证
     *
     * @param userId
     * @return
     */
    public static boolean checkUserID(String userId) {
        // Fifteen to eighteen characters in total: 14 to 17 digits followed by one final digit or
        // letter.
        String reg = "^[0-9]{14,17}[A-Za-z0-9]$";  // 0-9 A-Za-z
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(userId);

        return matcher.matches();
    }

    /**
     * 信用卡有效期匹配
     *
     * @param period
     * @return
     */
    public static boolean checkCreditPeriod(String period) {
        String reg = "^[0-9]{4}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(period);
        boolean inRegex = matcher.matches();

        if (!inRegex) {
            return false;
        }
        // 截取月份
        String month = period.substring(0, 2);
        // 判断月份是否正确
        boolean validMonth = false;
        try {
            int iMon = Integer.parseInt(month);
            validMonth = iMon >= 0 && iMon <= 12;
        } catch (Exception e) {
        }

        return validMonth;
    }

    /**
     * 信用卡CVV2,3,4位数字
     *
     * @param cvv
     * @return
     */
    @SuppressWarnings("unused")
    public static boolean checkCreditCVV(String cvv) {
        // Three or four digits.
        String reg = "^[0-9]{3,4}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(cvv);

        return matcher.matches();
    }

    /**
     * 是否是连号
     *
     * @param str
     * @return
     */
    public static boolean checkSerialNum(String str) {
        if (TextUtils.isEmpty(str)) return false;

        int length = str.length();
        int[] data = new int[length];
        for (int i = 0; i < length; i++) {
            // Subtracting 48, the code of '0', turns each digit character into its value.
            data[i] = str.charAt(i) - 48;
        }

        for (int i = 0; i < length - 1; i++) {
            // Each character must be exactly one above the previous one: "1234" is true, "1235"
            // fails at 3 to 5, and "90" fails because 0 - 9 = -9. A one-character string returns
            // true because this loop never runs.
            if (data[i + 1] - data[i] != 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * 是否全部是该数字
     *
     * @param str
     * @return
     */
    public static boolean checkSameChars(String str) {
        // The whole string must be one digit repeated at least twice: "777" is true, while "7" and
        // "778" are false.
        return Pattern.compile("([\\d])\\1+").matcher(str).matches();
    }

    public static String reflectGetReferrer(Context context) {

        try {
            Class activity = Class.forName("android.app.Activity");
            // The value comes from the hidden mReferrer field that Activity declares, so context
            // is expected to be an Activity; a null field value is returned as null.
            Field referrer = activity.getDeclaredField("mReferrer");
            referrer.setAccessible(true);
            return (String) referrer.get(context);
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return "not_find_referrer";
    }

    public static String generatePayTypeStr(BJPayConst.BJPayType... types) {
        StringBuilder sb = new StringBuilder();
        if (types != null && types.length > 0) {
            for (BJPayConst.BJPayType type : types) {
                sb.append(type.getPay_type());
                sb.append(",");
            }
            // Drops the trailing comma, so two types give "a,b" from their pay type codes; null or
            // no arguments give "".
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 获取manifest内配置信息
     *
     * @param context
     * @param metaKey
     * @return
     */
    public static String getMetaData(Context context, String metaKey) {
        ApplicationInfo ai;
        String meta = "";
        try {
            PackageManager pm = context.getPackageManager();
            ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is missing or holds a non-string value.
            meta = ai.metaData != null ? ai.metaData.getString(metaKey) : null;
        } catch (PackageManager.NameNotFoundException e) {
            // if not find, return "";
        }
        // Returns null when there is no meta-data or no string for the key, and "" when the
        // package lookup fails, because meta then keeps its initial value.
        if (meta == null) {
            return null;
        }
        return meta.trim();
    }
}
