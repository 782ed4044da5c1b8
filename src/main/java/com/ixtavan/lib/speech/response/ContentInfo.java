/*
 * Wraps the poem breakdown of a result. Gson matches the capitalized ContentInfo and PoetryInfo
 * keys case-sensitively, so a differently cased key leaves the field null.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

public class ContentInfo {

    @SerializedName("PoetryInfo")
    private PoetryInfo poetryInfo;

    public void setPoetryInfo(PoetryInfo poetryInfo) {
        this.poetryInfo = poetryInfo;
    }

    public PoetryInfo getPoetryInfo() {
        return poetryInfo;
    }

    @Override
    public String toString() {
        return
                "ContentInfo{" +
                        "poetryInfo = '" + poetryInfo + '\'' +
                        "}";
    }
}
