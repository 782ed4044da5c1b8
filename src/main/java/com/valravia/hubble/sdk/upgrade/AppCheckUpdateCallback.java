package com.valravia.hubble.sdk.upgrade;

import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.model.AppUpdateModel;

/** Result of HubbleStatisticsSDK.checkUpdate, posted to the caller's looper. */
public interface AppCheckUpdateCallback {
    void onSuccess(AppUpdateModel model);

    void onFailure(HttpException e);
}
