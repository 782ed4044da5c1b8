/*
 * Forms the middle level of the response tree: one syllable with its BaseInfo and the list of
 * phones that make it up. Lists of these hang off every word, title, dynasty and author item, so
 * the same walk over phones works from any of those parents.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyllableInfosItem {

    @SerializedName("base_info")
    private BaseInfo baseInfo;

    @SerializedName("phone_infos")
    private List<PhoneInfosItem> phoneInfos;

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setPhoneInfos(List<PhoneInfosItem> phoneInfos) {
        this.phoneInfos = phoneInfos;
    }

    public List<PhoneInfosItem> getPhoneInfos() {
        return phoneInfos;
    }

    @Override
    public String toString() {
        return
                "SyllableInfosItem{" +
                        "base_info = '" + baseInfo + '\'' +
                        ",phone_infos = '" + phoneInfos + '\'' +
                        "}";
    }
}
