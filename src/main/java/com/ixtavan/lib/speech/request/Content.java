/*
 * Carries the text the speaker is expected to read, together with its language and question type,
 * and is nested under meta's content key in the request JSON. MetaRequestBuilder fills spokenText,
 * lang and questionType; auxiliaryContent and notationTags stay null unless set directly, and
 * Gson's default settings leave null fields out of the output.
 */
package com.ixtavan.lib.speech.request;

import com.google.gson.annotations.SerializedName;

public class Content {

    @SerializedName("auxiliary_content")
    private String auxiliaryContent;

    @SerializedName("spoken_text")
    private String spokenText;

    /**
     * This is a primitive int, so it is sent as 0 when never set, while an unset string field is
     * dropped instead.
     */
    @SerializedName("question_type")
    private int questionType;

    @SerializedName("notation_tags")
    private String notationTags;

    /**
     * This is also a primitive int, so it is always written, and 0 is sent if the builder's params
     * supply nothing else.
     */
    @SerializedName("lang")
    private int lang;

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setAuxiliaryContent(String auxiliaryContent) {
        this.auxiliaryContent = auxiliaryContent;
    }

    public String getAuxiliaryContent() {
        return auxiliaryContent;
    }

    public void setSpokenText(String spokenText) {
        this.spokenText = spokenText;
    }

    public String getSpokenText() {
        return spokenText;
    }

    public void setNotationTags(String notationTags) {
        this.notationTags = notationTags;
    }

    public String getNotationTags() {
        return notationTags;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public int getLang() {
        return lang;
    }

    @Override
    public String toString() {
        return
                "Content{" +
                        "question_type = '" + questionType + '\'' +
                        ",auxiliary_content = '" + auxiliaryContent + '\'' +
                        ",spoken_text = '" + spokenText + '\'' +
                        ",notation_tags = '" + notationTags + '\'' +
                        ",lang = '" + lang + '\'' +
                        "}";
    }
}
