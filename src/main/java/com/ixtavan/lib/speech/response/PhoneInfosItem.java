/*
 * Forms the leaf of the response tree: one phone inside a syllable, holding its pronunciation
 * content string and its BaseInfo score and ranges. SyllableInfosItem.getPhoneInfos returns a list
 * of these, and nothing nests below them.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

public class PhoneInfosItem {

    @SerializedName("pronunciation_content")
    private String pronunciationContent;

    @SerializedName("base_info")
    private BaseInfo baseInfo;

    public void setPronunciationContent(String pronunciationContent) {
        this.pronunciationContent = pronunciationContent;
    }

    public String getPronunciationContent() {
        return pronunciationContent;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    @Override
    public String toString() {
        return
                "PhoneInfosItem{" +
                        "pronunciation_content = '" + pronunciationContent + '\'' +
                        ",base_info = '" + baseInfo + '\'' +
                        "}";
    }
}
