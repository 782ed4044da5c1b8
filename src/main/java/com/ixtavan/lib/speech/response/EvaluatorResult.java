/*
 * Forms the root of a scoring response as Gson reads it. It holds the integrity, overall and
 * fluency scores, a BaseInfo for the whole utterance, per-word breakdowns, an optional poem
 * breakdown, and delivery fields: status, a last-response flag, an audio url, byte size, duration
 * and demixed audio. Words nest syllables and syllables nest phones, each carrying its own
 * BaseInfo, so callers walk getWordInfos, then getSyllableInfos, then getPhoneInfos.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvaluatorResult {

    /**
     * The integrity, overall and fluency scores are primitive ints, so any of them missing from
     * the response reads as 0.
     */
    @SerializedName("integrity")
    private int integrity;

    /**
     * This stays null when the response has no ContentInfo key, so check it before calling
     * getPoetryInfo.
     */
    @SerializedName("ContentInfo")
    private ContentInfo contentInfo;

    @SerializedName("overall")
    private int overall;

    @SerializedName("fluency")
    private int fluency;

    @SerializedName("base_info")
    private BaseInfo baseInfo;

    /**
     * This is null, not an empty list, when the key is missing, because Gson does not create a
     * list for an absent key.
     */
    @SerializedName("word_infos")
    private List<WordInfosItem> wordInfos;

    /**
     * Gson binds this field through the annotation, so the field name and the
     * isLastResponse/setLastResponse accessor names have no effect on the JSON key.
     */
    @SerializedName("is_last_response")
    private boolean isLastResponse;

    @SerializedName("status")
    private int status;

    @SerializedName("url")
    private String url;

    /**
     * Gson reads this as a plain string, and this class does no further decoding of it.
     */
    @SerializedName("demixed_audio")
    private String demixedAudio;

    /**
     * duration and byteSize are longs, so a missing key gives 0 and values above the int range are
     * kept whole.
     */
    @SerializedName("duration")
    private long duration;

    @SerializedName("byte_size")
    private long byteSize;

    public String getDemixedAudio() {
        return demixedAudio;
    }

    public void setDemixedAudio(String demixedAudio) {
        this.demixedAudio = demixedAudio;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public int getOverall() {
        return overall;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public int getFluency() {
        return fluency;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setWordInfos(List<WordInfosItem> wordInfos) {
        this.wordInfos = wordInfos;
    }

    public List<WordInfosItem> getWordInfos() {
        return wordInfos;
    }

    public void setLastResponse(boolean lastResponse) {
        isLastResponse = lastResponse;
    }

    public boolean isLastResponse() {
        return isLastResponse;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getByteSize() {
        return byteSize;
    }

    public void setByteSize(long byteSize) {
        this.byteSize = byteSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "EvaluatorResult{" +
                "url='" + url + '\'' +
                ", byteSize=" + byteSize +
                ", duration=" + duration +
                ", integrity=" + integrity +
                ", contentInfo=" + contentInfo +
                ", overall=" + overall +
                ", fluency=" + fluency +
                ", baseInfo=" + baseInfo +
                ", wordInfos=" + wordInfos +
                ", isLastResponse=" + isLastResponse +
                ", status=" + status +
                '}';
    }
}
