/*
 * Splits a scored poem into title, dynasty and author segments, each a list whose items pair a
 * BaseInfo with their syllables. It is reached through ContentInfo.getPoetryInfo, and any list
 * whose key is absent from the response stays null rather than empty.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoetryInfo {

    /**
     * All three item types have the same two fields, so code that walks one of these lists can
     * walk the other two the same way.
     */
    @SerializedName("title_infos")
    private List<TitleInfosItem> titleInfos;

    @SerializedName("dynasty_infos")
    private List<DynastyInfosItem> dynastyInfos;

    @SerializedName("author_infos")
    private List<AuthorInfosItem> authorInfos;

    public void setTitleInfos(List<TitleInfosItem> titleInfos) {
        this.titleInfos = titleInfos;
    }

    public List<TitleInfosItem> getTitleInfos() {
        return titleInfos;
    }

    public void setDynastyInfos(List<DynastyInfosItem> dynastyInfos) {
        this.dynastyInfos = dynastyInfos;
    }

    public List<DynastyInfosItem> getDynastyInfos() {
        return dynastyInfos;
    }

    public void setAuthorInfos(List<AuthorInfosItem> authorInfos) {
        this.authorInfos = authorInfos;
    }

    public List<AuthorInfosItem> getAuthorInfos() {
        return authorInfos;
    }

    @Override
    public String toString() {
        return
                "PoetryInfo{" +
                        "title_infos = '" + titleInfos + '\'' +
                        ",dynasty_infos = '" + dynastyInfos + '\'' +
                        ",author_infos = '" + authorInfos + '\'' +
                        "}";
    }
}
