// Stand-in for lzyzsd JsBridge (com.github.lzyzsd:jsbridge, not served): the yy:// URL scheme between the
// page and native code, and the loader of the page-side script from the assets.
package com.github.lzyzsd.jsbridge;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class BridgeUtil {
    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    public static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    public static final String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";
    public static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";
    public static final String SPLIT_MARK = "/";

    /** "yy://return/_fetchQueue/[...]" gives "[...]"; "yy://return/name/data" gives "data". */
    public static String getDataFromReturnUrl(String url) {
        if (url.startsWith(YY_FETCH_QUEUE)) {
            return url.substring(YY_FETCH_QUEUE.length());
        }
        String rest = url.startsWith(YY_RETURN_DATA) ? url.substring(YY_RETURN_DATA.length()) : url;
        int mark = rest.indexOf(SPLIT_MARK);
        return mark < 0 ? null : rest.substring(mark + 1);
    }

    /** "yy://return/_fetchQueue/[...]" gives "_fetchQueue". */
    public static String getFunctionFromReturnUrl(String url) {
        String rest = url.startsWith(YY_RETURN_DATA) ? url.substring(YY_RETURN_DATA.length()) : url;
        int mark = rest.indexOf(SPLIT_MARK);
        return mark < 0 ? rest : rest.substring(0, mark);
    }

    /** "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue". */
    public static String parseFunctionName(String jsUrl) {
        String name = jsUrl.startsWith(JS_PREFIX) ? jsUrl.substring(JS_PREFIX.length()) : jsUrl;
        int paren = name.indexOf('(');
        return paren < 0 ? name.replace(";", "") : name.substring(0, paren);
    }

    /** The asset as one line (it goes into a javascript: URL); lines starting with // are left out; null if unreadable. */
    public static String assetFile2Str(Context c, String urlStr) {
        try (InputStream in = c.getAssets().open(urlStr);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().startsWith("//")) {
                    sb.append(line);
                }
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
