package com.valravia.hubble.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's data sent with every event. environment 0 reports to Release, any other value to Test.
 * Parcelable, as it crosses the AIDL interface to the upload service.
 */
public class AppInfo implements Parcelable {
    public int environment;
    public String userId;
    public String cityId;
    public String longitude;
    public String latitude;

    public AppInfo() {
    }

    protected AppInfo(Parcel in) {
        environment = in.readInt();
        userId = in.readString();
        cityId = in.readString();
        longitude = in.readString();
        latitude = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(environment);
        dest.writeString(userId);
        dest.writeString(cityId);
        dest.writeString(longitude);
        dest.writeString(latitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
