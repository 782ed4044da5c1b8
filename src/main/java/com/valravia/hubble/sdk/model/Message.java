/*
 * Holds one event's fields and writes them to a Parcel in a fixed order, which the Parcel
 * constructor reads back in the same order. AppInfo goes as a nested Parcelable, the two maps as
 * Serializable, and the JSON object as its string form. Adding or reordering a field needs the
 * same change on both sides. When both param and jsonCustomParam are set, RequestManager sends
 * only jsonCustomParam as "params".
 */
package com.valravia.hubble.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * One statistics event: the app data, the time, the event type, its parameters (a map, or a JSON
 * object for custom parameters) and the extra network parameters (req_idx, sdk_version).
 * Parcelable, as it crosses the AIDL interface to the upload service.
 */
public class Message implements Parcelable {
    private AppInfo appInfo;
    private long mTime;
    private String eventType;
    private HashMap<String, String> param;
    private JSONObject jsonCustomParam;
    private HashMap<String, String> extraParam;

    public Message() {
    }

    /**
     * The casts hold because writeToParcel stores HashMaps at these two positions.
     */
    @SuppressWarnings("unchecked")
    protected Message(Parcel in) {
        // AppInfo's class loader is passed so the nested Parcelable's class can be found when
        // unparceling.
        appInfo = in.readParcelable(AppInfo.class.getClassLoader());
        mTime = in.readLong();
        eventType = in.readString();
        param = (HashMap<String, String>) in.readSerializable();
        String json = in.readString();
        // null means no custom JSON was written. Text that fails to parse leaves the field null
        // instead of failing the whole unparcel.
        if (json != null) {
            try {
                jsonCustomParam = new JSONObject(json);
            } catch (JSONException e) {
                jsonCustomParam = null;
            }
        }
        extraParam = (HashMap<String, String>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appInfo, flags);
        dest.writeLong(mTime);
        dest.writeString(eventType);
        dest.writeSerializable(param);
        // JSONObject is not Parcelable, so it travels as text, with a null string marking its
        // absence.
        dest.writeString(jsonCustomParam == null ? null : jsonCustomParam.toString());
        dest.writeSerializable(extraParam);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public long getMTime() {
        return mTime;
    }

    public void setMTime(long mTime) {
        this.mTime = mTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public HashMap<String, String> getParam() {
        return param;
    }

    public void setParam(HashMap<String, String> param) {
        this.param = param;
    }

    public JSONObject getJsonCustomParam() {
        return jsonCustomParam;
    }

    public void setJsonCustomParam(JSONObject jsonCustomParam) {
        this.jsonCustomParam = jsonCustomParam;
    }

    public HashMap<String, String> getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(HashMap<String, String> extraParam) {
        this.extraParam = extraParam;
    }
}
