/*
 * Parses the Alipay result string into its three values. The raw text is split on ";", and each
 * part is matched by its key. The text between "key={" and the part's last "}" is kept. An empty
 * or null input, or a part that fits no key, leaves that value null.
 */
package com.baijiahulian.pay.sdk.third.alipay;

import android.text.TextUtils;

/**
 * The result string of PayTask.pay: resultStatus={...};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus={...}" also starts
            // with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /**
     * For "memo={ok}", the prefix is 6 characters long and the last "}" is at index 8, so the
     * value is "ok". The method returns null when the prefix is absent or there is no closing
     * brace after it.
     */
    private static String valueOf(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
