/*
 * Holds the scoring data for one unit of the response, as read from each base_info object: the
 * text the unit covers, its pronunciation score, and its position given as a character range and a
 * frame range. The result, words, syllables, phones and the poem's title, dynasty and author
 * segments each carry one.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

public class BaseInfo {

    @SerializedName("char_range")
    private CharRange charRange;

    @SerializedName("text_content")
    private String textContent;

    /**
     * This is a primitive int, so a missing key reads as 0 and cannot be told apart from a real
     * score of zero.
     */
    @SerializedName("pronunciation_score")
    private int pronunciationScore;

    /**
     * This is null when the response has no frame_range key, and the same holds for charRange.
     */
    @SerializedName("frame_range")
    private FrameRange frameRange;

    public void setCharRange(CharRange charRange) {
        this.charRange = charRange;
    }

    public CharRange getCharRange() {
        return charRange;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setPronunciationScore(int pronunciationScore) {
        this.pronunciationScore = pronunciationScore;
    }

    public int getPronunciationScore() {
        return pronunciationScore;
    }

    public void setFrameRange(FrameRange frameRange) {
        this.frameRange = frameRange;
    }

    public FrameRange getFrameRange() {
        return frameRange;
    }

    @Override
    public String toString() {
        return
                "BaseInfo{" +
                        "char_range = '" + charRange + '\'' +
                        ",text_content = '" + textContent + '\'' +
                        ",pronunciation_score = '" + pronunciationScore + '\'' +
                        ",frame_range = '" + frameRange + '\'' +
                        "}";
    }
}
