/*
 * Gives outgoing report requests daily sequence numbers and keeps them in SharedPreferences so
 * they carry across process restarts. There are two counters. The Message overload bumps the
 * ordinary counter and also stamps sdk_version, while the map-only overload bumps the live
 * counter. Both entry points lock the class and load the saved state once per process, while
 * mCurrentReportDate is null. Each one then bumps its counter and saves both counters together
 * with the current date. Both counters start over when the calendar day changes.
 */
package com.valravia.hubble.sdk.mananger;

import android.content.Context;
import android.content.SharedPreferences;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.utils.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/*
 *上报序号管理类
 */
public class NetNumberManager {

    private static final String NETWORK_TRANS_ID = "hubble_network_transId";
    /**
     * Date of the last numbered request; it is null in a fresh process, which makes the next call
     * load the saved state first.
     */
    private static Date mCurrentReportDate;
    private final static String TAG = "NetNumberManager";
    private volatile static long ordinary_req_idx = 0;
    private volatile static long live_req_idx = 0;
    private static String key_date = "key_date";
    private static String key_live = "key_live";
    private static String key_ordinary = "key_ordinary";

    private static void saveNetWorkNumber(Context context, Date date) {
        mCurrentReportDate = date;
        SharedPreferences sp = context.getSharedPreferences(NETWORK_TRANS_ID, Context.MODE_PRIVATE);
        if (sp != null) {
            Logger.d(TAG, "ordinary_req_idx进行持久化:" + ordinary_req_idx);
            Logger.d(TAG, "live_req_idx进行持久化:" + live_req_idx);
            Logger.d(TAG, "操作时间进行持久化:" + mCurrentReportDate);
            // Each value goes through its own edit and apply, so the three writes are committed
            // asynchronously and one at a time rather than as a unit.
            sp.edit().putLong(key_ordinary, ordinary_req_idx).apply();
            sp.edit().putLong(key_live, live_req_idx).apply();
            sp.edit().putLong(key_date, mCurrentReportDate.getTime()).apply();
        }
    }

    /**
     * 对请求加上请求序号
     */
    private static HashMap<String, String> addNetWorkNumber(HashMap<String, String> map, Context context) {
        Date date = new Date();
        Logger.d(TAG, "RequestManager.mCurentDate:" + mCurrentReportDate);
        Logger.d(TAG, "new Date():" + date);
        // On a new day, ordinary restarts at 1 for this request and live at 0, so the next live
        // request gets 1; if yesterday's last ordinary value was 57, this request gets req_idx
        // "1".
        if (!isTheSameDay(date, mCurrentReportDate)) {//日期不一样，需要重置数据
            live_req_idx = 0;
            ordinary_req_idx = 1;
        } else if (isTheSameDay(date, mCurrentReportDate) && ordinary_req_idx < Long.MAX_VALUE) {//日期一样,网络序号自增
            ordinary_req_idx++;
        } else {//日期一样，但网络序号已经达到最大，重置序号
            ordinary_req_idx = 1;
        }
        // The caller's map is changed in place and returned, with numbers stored as decimal
        // strings.
        map.put("req_idx", ordinary_req_idx + "");
        map.put("sdk_version", "2.0.2");
        saveNetWorkNumber(context, date);
        return map;
    }

    private static boolean isTheSameDay(Date date1, Date date2) {
        // Starts true, so a null date on either side counts as the same day and no reset happens.
        boolean result = true;
        if (date1 != null && date2 != null) {
            Calendar firstCalender = Calendar.getInstance();
            firstCalender.setTime(date1);
            Calendar secondCalender = Calendar.getInstance();
            secondCalender.setTime(date2);
            // Compares calendar year, month and day in the default time zone, so 23:59 and 00:01
            // on the next day count as different days.
            if (firstCalender.get(Calendar.YEAR) == secondCalender.get(Calendar.YEAR)
                    && firstCalender.get(Calendar.MONTH) == secondCalender.get(Calendar.MONTH)
                    && firstCalender.get(Calendar.DAY_OF_MONTH) == secondCalender.get(Calendar.DAY_OF_MONTH)
            ) {

            } else {
                result = false;
            }
        }
        return result;
    }

    private static void readDataFromSp(Context context) {
        Logger.d(TAG, "Process.myPid()：" + android.os.Process.myPid());
        Date date = new Date();
        try {
            SharedPreferences sp = context.getSharedPreferences(NETWORK_TRANS_ID, Context.MODE_PRIVATE);
            // A missing saved date reads as 0, the epoch, which is never today, so both counters
            // restart.
            mCurrentReportDate = new Date(sp.getLong(key_date, 0));
            Logger.d(TAG, "上次登录保存的时间：" + mCurrentReportDate);
            if (isTheSameDay(date, mCurrentReportDate)) {
                ordinary_req_idx = sp.getLong(key_ordinary, 0);
                live_req_idx = sp.getLong(key_live, 0);
                Logger.d(TAG, "从sp读取之前保存的数据");
                Logger.d(TAG, "RequestManager.ordinary_req_idx:" + ordinary_req_idx);
                Logger.d(TAG, "RequestManager.live_req_idx:" + live_req_idx);
            } else {
                // The counters restart at 0 and the date becomes now, so the next ordinary request
                // gets 1.
                ordinary_req_idx = 0;
                live_req_idx = 0;
                mCurrentReportDate = date;
                Logger.d(TAG, "不是同一天，恢复默认值");
            }
        } catch (Throwable e) {
            e.printStackTrace();

            CrashReport.postCatchedException(e);
        }
    }

    public static void addNetNumberForMessage(Message message, HashMap<String, String> map) {
        // The class lock keeps the two counters, the shared date and the saved values consistent
        // across both overloads.
        synchronized (NetNumberManager.class) {
            // With no SDK context or no message, nothing is stamped and no counter changes.
            if (HubbleStatisticsSDK.getContext() == null || message == null) return;
            if (mCurrentReportDate == null)//程序重启，要读取之前保留的数据
            {
                readDataFromSp(HubbleStatisticsSDK.getContext());
            }
            // A null map is replaced by a new one, so the message always gets extra params that
            // hold req_idx and sdk_version.
            if (map == null) {
                message.setExtraParam(addNetWorkNumber(new HashMap<String, String>(), HubbleStatisticsSDK.getContext()));
            } else {
                message.setExtraParam(addNetWorkNumber(map, HubbleStatisticsSDK.getContext()));
            }
        }
    }

    public static void addNetNumberForMessage(HashMap<String, String> map) {
        synchronized (NetNumberManager.class) {
            if (HubbleStatisticsSDK.getContext() == null || map == null) return;
            Date date = new Date();
            if (mCurrentReportDate == null)
            //程序重启，要读取之前保留的数据
            {
                readDataFromSp(HubbleStatisticsSDK.getContext());
            }
            // On a new day, live restarts at 1 for this request and ordinary at 0, so the next
            // ordinary request gets 1; this overload adds no sdk_version.
            if (!isTheSameDay(date, mCurrentReportDate)) {//日期不一样,需要重置数据
                live_req_idx = 1;
                ordinary_req_idx = 0;
            } else if (isTheSameDay(date, mCurrentReportDate) && live_req_idx < Long.MAX_VALUE)//日期一样
            {
                live_req_idx++;

            } else {//日期一样，但网络序号已经达到最大，重置序号
                live_req_idx = 1;
            }
            map.put("req_idx", live_req_idx + "");
            saveNetWorkNumber(HubbleStatisticsSDK.getContext(), date);
        }
    }
}
