/*
 * Reports a failure during device info collection to CrashReport, along with a size summary of
 * each collected value so the report shows which entry grew large. A throwable that is not an
 * OutOfMemoryError is first posted on its own. Every throwable is then posted again inside a
 * DeviceInfoOOMException whose message is the summary.
 */
package com.valravia.hubble.sdk.mananger;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.Map;

/**
 * Device info 异常处理器，汇报异常信息
 */

public class DeviceInfoExceptionHandler {

    static class DeviceInfoOOMException extends RuntimeException {
        DeviceInfoOOMException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

    /**
     * 上报device info 的异常信息
     *
     * @param map       device info 的数据
     * @param throwable 异常信息
     */
    public static void report(Map<String, Object> map, Throwable throwable) {

        // An OutOfMemoryError is skipped here, so it is posted only in the wrapped form at the
        // end.
        if (!(throwable instanceof OutOfMemoryError)) //oom 错误独立汇报
            CrashReport.postCatchedException(throwable);

        StringBuilder builder = new StringBuilder();

        try {
            if (map != null) {

                for (Map.Entry<String, Object> item : map.entrySet()) {
                    int size = 0;
                    Object object = item.getValue();

                    // Size is the element count for a List or Map, the length for a String and 0
                    // otherwise; {"apps": 3-item list, "id": 7} gives "apps=3,id=0," in map order.
                    if (object instanceof List) size = ((List) object).size();
                    else if (object instanceof Map) size = ((Map) object).size();
                    else if (object instanceof String) size = ((String) object).length();

                    builder.append(item.getKey()).append("=").append(size).append(",");
                }

                // Any failure while building the summary, such as a missing scanResults list, is
                // swallowed, and the partial summary is still posted.
                if (map.get("wifiManager") instanceof Map) {
                    List wifiList = (List) ((Map) map.get("wifiManager")).get("scanResults");
                    builder.append("wifi list = " + wifiList.size());
                }
            }

        } catch (Throwable ignored) {
        }

        CrashReport.postCatchedException(new DeviceInfoOOMException(builder.toString(), throwable));

    }
}
