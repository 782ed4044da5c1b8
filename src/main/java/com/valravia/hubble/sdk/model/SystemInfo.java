/*
 * Carries the device and app fields across processes as a Parcelable. writeToParcel writes them in
 * one fixed order, and the Parcel constructor, called through CREATOR on the receiving side, reads
 * them back in that same order. root travels as an int, 1 for true and 0 for false.
 */
package com.valravia.hubble.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Device and app data sent with the events. The device ids (imei, aid, did, oaid, deviceId) are filled
 * only after the user has opted in (HubbleStatisticsSDK.setEnableCollectUserData(true)).
 * Parcelable, as it crosses the AIDL interface to the upload service.
 */
public class SystemInfo implements Parcelable {
    public String deviceId;
    public String app_size;
    public String uuid;
    public String version;
    public String deviceModel;
    public String imei;
    public String aid;
    public String did;
    public String oaid;
    public String deviceWidth;
    public String deviceHeight;
    public String resolution;
    public float density;
    public boolean root;
    public String cpu_abi;
    public String cpu_abi2;
    public String language;

    public SystemInfo() {
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it. A Parcel holds no field
     * names, so adding, removing or moving a field on one side only would shift every later value
     * into the wrong field.
     */
    protected SystemInfo(Parcel in) {
        deviceId = in.readString();
        app_size = in.readString();
        uuid = in.readString();
        version = in.readString();
        deviceModel = in.readString();
        imei = in.readString();
        aid = in.readString();
        did = in.readString();
        oaid = in.readString();
        deviceWidth = in.readString();
        deviceHeight = in.readString();
        resolution = in.readString();
        density = in.readFloat();
        // Any non-zero int reads as true, which matches the 1 or 0 that writeToParcel writes for
        // root.
        root = in.readInt() != 0;
        cpu_abi = in.readString();
        cpu_abi2 = in.readString();
        language = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(app_size);
        dest.writeString(uuid);
        dest.writeString(version);
        dest.writeString(deviceModel);
        dest.writeString(imei);
        dest.writeString(aid);
        dest.writeString(did);
        dest.writeString(oaid);
        dest.writeString(deviceWidth);
        dest.writeString(deviceHeight);
        dest.writeString(resolution);
        // density is the only float and root the only int in the stream, so both need the matching
        // typed read at the same position in the constructor.
        dest.writeFloat(density);
        dest.writeInt(root ? 1 : 0);
        dest.writeString(cpu_abi);
        dest.writeString(cpu_abi2);
        dest.writeString(language);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The text prints deviceId but leaves out imei, aid, did, oaid, deviceWidth and deviceHeight.
     */
    @Override
    public String toString() {
        return "SystemInfo{deviceId=" + deviceId + ", app_size=" + app_size + ", uuid=" + uuid
                + ", version=" + version + ", deviceModel=" + deviceModel + ", resolution=" + resolution
                + ", density=" + density + ", root=" + root + ", cpu_abi=" + cpu_abi
                + ", cpu_abi2=" + cpu_abi2 + ", language=" + language + "}";
    }

    /**
     * Android looks this static field up by the name CREATOR to rebuild SystemInfo objects from a
     * Parcel. newArray only allocates an empty array of the requested size.
     */
    public static final Creator<SystemInfo> CREATOR = new Creator<SystemInfo>() {
        @Override
        public SystemInfo createFromParcel(Parcel in) {
            return new SystemInfo(in);
        }

        @Override
        public SystemInfo[] newArray(int size) {
            return new SystemInfo[size];
        }
    };
}
