/*
 * Tracks page visits in static state: pages keyed as "name@hash" in insertion order, and lastPage,
 * the page seen before. Every public method is synchronized on the class. A visit is open while
 * Page.resumedAt is set. endVisit reports it and resets resumedAt to -1, so pause, stop and
 * destroy following one another still give a single PAGE event.
 */
package com.valravia.hubble.sdk.statistics;

import android.os.SystemClock;
import android.text.TextUtils;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.mananger.NetNumberManager;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.utils.MessageFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Page statistics from the pages' lifecycle calls (HubbleStatisticsSDK.onCreate ... onDestroy). A
 * page is its class name plus the hex hash of the instance. Each visit (resume to pause or stop) is
 * reported as one PAGE event with its stay time and the page seen before it. Unless several pages
 * may be shown at once (setMultipleActivity(true)), resuming a page ends the visit of any other
 * resumed page. initiativeReport sends a jump event that the app reports itself.
 */
public class ActivityStatistics {
    /** Event ids of the page events (this build's choice). */
    private static final String PAGE_VIEW_EVENT_ID = "page_view";
    private static final String PAGE_JUMP_EVENT_ID = "page_jump";

    /**
     * False by default, so each onResume ends every other open visit.
     */
    private static boolean multipleActivity = false;
    /**
     * Entries are created by onCreate, onNewIntent and onResume, and removed only by onDestroy.
     */
    private static final Map<String, Page> pages = new LinkedHashMap<>();
    /**
     * Empty until the first visit ends. After that it holds the parent class, or else the name, of
     * the page whose visit ended last.
     */
    private static String lastPage = "";

    private static class Page {
        final String name;
        final String hash;
        String parentClass;
        boolean hasTouch;
        /**
         * -1 means no open visit. Otherwise it holds the SystemClock.elapsedRealtime() value, in
         * milliseconds, at which the visit began.
         */
        long resumedAt = -1;

        Page(String name, String hash) {
            this.name = name;
            this.hash = hash;
        }
    }

    public static synchronized void setMultipleActivity(boolean multiple) {
        multipleActivity = multiple;
    }

    /**
     * Creates the page if it is missing and overwrites parentClass and hasTouch with each call.
     * onNewIntent does exactly the same.
     */
    public static synchronized void onCreate(String name, String hash, String parentClass, boolean hasTouch) {
        Page page = page(name, hash);
        page.parentClass = parentClass;
        page.hasTouch = hasTouch;
    }

    public static synchronized void onNewIntent(String name, String hash, String parentClass, boolean hasTouch) {
        onCreate(name, hash, parentClass, hasTouch);
    }

    public static synchronized void onResume(String name, String hash) {
        Page page = page(name, hash);
        if (!multipleActivity) {
            // Every other page with an open visit reports its PAGE event here, before this page's
            // visit starts.
            for (Page other : new ArrayList<>(pages.values())) {
                if (other != page) {
                    endVisit(other);
                }
            }
        }
        // A second onResume without a pause in between keeps the original start time.
        if (page.resumedAt < 0) {
            page.resumedAt = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void onPause(String name, String hash) {
        // Uses get rather than page, so pausing a page that was never seen creates no entry.
        Page page = pages.get(key(name, hash));
        if (page != null) {
            endVisit(page);
        }
    }

    public static synchronized void onStop(String name, String hash) {
        onPause(name, hash);
    }

    public static synchronized void onDestroy(String name, String hash) {
        // Removing the entry means a later onCreate for the same key starts a fresh Page with no
        // parentClass.
        Page page = pages.remove(key(name, hash));
        if (page != null) {
            endVisit(page);
        }
    }

    /**
     * Sends a jump event without touching lastPage or any open visit. Null arguments are sent as
     * "".
     */
    public static synchronized void initiativeReport(String name, String hash, String firstPage, String targetPage, String customerInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("class", name);
        params.put("page_hash", hash);
        params.put("first_page", firstPage == null ? "" : firstPage);
        params.put("target_page", targetPage == null ? "" : targetPage);
        params.put("customer_info", customerInfo == null ? "" : customerInfo);
        report(PAGE_JUMP_EVENT_ID, params);
    }

    private static String key(String name, String hash) {
        return name + "@" + hash;
    }

    private static Page page(String name, String hash) {
        String key = key(name, hash);
        Page page = pages.get(key);
        if (page == null) {
            page = new Page(name, hash);
            pages.put(key, page);
        }
        return page;
    }

    private static void endVisit(Page page) {
        if (page.resumedAt < 0) {
            return;
        }
        // elapsedRealtime is not affected by wall-clock changes. Example: resumed at 10000 and
        // ended at 13500 gives stay_time "3500".
        long stay = SystemClock.elapsedRealtime() - page.resumedAt;
        page.resumedAt = -1;
        HashMap<String, String> params = new HashMap<>();
        params.put("class", page.name);
        params.put("page_hash", page.hash);
        params.put("parent_class", page.parentClass == null ? "" : page.parentClass);
        params.put("has_touch", String.valueOf(page.hasTouch));
        params.put("stay_time", String.valueOf(stay));
        // refer_page takes the previous lastPage before it is overwritten. Example: when page A
        // ends first its refer_page is ""; when B ends next its refer_page is A's parent class or
        // name.
        params.put("refer_page", lastPage);
        lastPage = TextUtils.isEmpty(page.parentClass) ? page.name : page.parentClass;
        report(PAGE_VIEW_EVENT_ID, params);
    }

    private static void report(String eventId, HashMap<String, String> params) {
        Message message = MessageFactory.createMessage(HubbleStatisticsSDK.getAppInfo(HubbleStatisticsSDK.DEFAULT_TAG),
                EventType.PAGE, eventId, params);
        NetNumberManager.addNetNumberForMessage(message, null);
        HubbleStatisticsSDK.addMessage(message);
    }
}
