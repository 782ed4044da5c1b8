/*
 * Represents one word of the scored utterance: its BaseInfo plus the syllables it splits into,
 * each of which holds its phones. EvaluatorResult.getWordInfos returns these in a list, and the
 * title, dynasty and author items share the same shape.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WordInfosItem {

    @SerializedName("syllable_infos")
    private List<SyllableInfosItem> syllableInfos;

    @SerializedName("base_info")
    private BaseInfo baseInfo;

    public void setSyllableInfos(List<SyllableInfosItem> syllableInfos) {
        this.syllableInfos = syllableInfos;
    }

    public List<SyllableInfosItem> getSyllableInfos() {
        return syllableInfos;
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
                "WordInfosItem{" +
                        "syllable_infos = '" + syllableInfos + '\'' +
                        ",base_info = '" + baseInfo + '\'' +
                        "}";
    }
}
