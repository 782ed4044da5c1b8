package com.valravia.hubble.sdk.api;

import android.content.Context;

import com.baijiahulian.common.networkv2.BJNetCallbackV2;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The collector's requests, sent with OkHttp to UrlConstants' host. The callbacks run on OkHttp's
 * thread; what to do with a failure is the caller's choice (the SDK logs and drops it).
 */
public class RequestManager {

    /** Asks the server whether the OAID SDK may be used: {"code":0,"data":{"allowFlag":1}}. */
    public static void getTheOaidSdkConfig(Context context, BJNetCallbackV2 callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", context.getPackageName());
        params.put("platform", "Android");
        ServerAPI.getNetRequestManager()
                .newPostCall(UrlConstants.getOaidConfigUrl(), BJRequestBody.createWithFormEncode(params))
                .executeAsync(null, callback);
    }

    /** Sends a batch of events with the app process's SystemInfo and deploy type. */
    public static void sendStatisticsData(List<Message> messages, BJNetCallbackV2 callback) {
        sendStatisticsData(messages, HubbleStatisticsSDK.getSystemInfo(), HubbleStatisticsSDK.hubbleDeployType.name(), callback);
    }

    /**
     * POSTs {"deploy_type", "platform", "system_info", "messages":[{app_info, time, event_type,
     * params, extra_params}]} as JSON.
     */
    public static void sendStatisticsData(List<Message> messages, SystemInfo systemInfo, String deployType, BJNetCallbackV2 callback) {
        Gson gson = GsonUtil.getGson();
        JsonObject body = new JsonObject();
        body.addProperty("deploy_type", deployType);
        body.addProperty("platform", "Android");
        if (systemInfo != null) {
            body.add("system_info", gson.toJsonTree(systemInfo));
        }
        JsonArray array = new JsonArray();
        for (Message message : messages) {
            if (message == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            if (message.getAppInfo() != null) {
                item.add("app_info", gson.toJsonTree(message.getAppInfo()));
            }
            item.addProperty("time", message.getMTime());
            item.addProperty("event_type", message.getEventType());
            if (message.getJsonCustomParam() != null) {
                item.add("params", JsonParser.parseString(message.getJsonCustomParam().toString()));
            } else if (message.getParam() != null) {
                item.add("params", gson.toJsonTree(message.getParam()));
            }
            if (message.getExtraParam() != null) {
                item.add("extra_params", gson.toJsonTree(message.getExtraParam()));
            }
            array.add(item);
        }
        body.add("messages", array);
        ServerAPI.getNetRequestManager()
                .newPostCall(UrlConstants.getStatisticsUrl(), BJRequestBody.createWithJson(gson.toJson(body)))
                .executeAsync(null, callback);
    }

    /** Sends one live event, its map as a form, at once. */
    public static void sendLiveData(Map<String, String> params, BJNetCallbackV2 callback) {
        ServerAPI.getNetRequestManager()
                .newPostCall(UrlConstants.getLiveUrl(), BJRequestBody.createWithFormEncode(params))
                .executeAsync(null, callback);
    }
}
