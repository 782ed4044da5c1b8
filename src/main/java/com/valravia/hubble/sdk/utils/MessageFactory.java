/*
 * Fills in the default event keys on the given map and wraps it in a Message with the app info,
 * the event type code and the creation time.
 */
package com.valravia.hubble.sdk.utils;

import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.hubble.sdk.model.Message;

import java.util.HashMap;

/** Builds an event without a page (class ""), as HubbleStatisticsSDK.createMessage does for pages. */
public class MessageFactory {

    public static Message createMessage(AppInfo appInfo, EventType eventType, String eventId, HashMap<String, String> params) {
        // A non-null map from the caller is changed in place and becomes the message's param.
        HashMap<String, String> param = params == null ? new HashMap<String, String>() : params;
        if (!param.containsKey("class")) {
            param.put("class", "");
        }
        // event_id always overwrites, while class and event_tag are set only when absent.
        param.put("event_id", eventId);
        if (!param.containsKey("event_tag")) {
            param.put("event_tag", "");
        }
        Message message = new Message();
        message.setAppInfo(appInfo);
        // Wall-clock milliseconds at creation, not at sending.
        message.setMTime(System.currentTimeMillis());
        message.setEventType(eventType.getType());
        message.setParam(param);
        return message;
    }
}
