/*
 * Groups the per-request description that MetaRequest sends under its meta key: audio layout,
 * scoring options, reference content, an optional lexicon and a target user, all tagged with a
 * request id. MetaRequestBuilder.build creates one Meta per call and sets all seven fields, and
 * toString nests the children's own toString output.
 */
package com.ixtavan.lib.speech.request;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Meta {

    @SerializedName("options")
    private Options options;

    @SerializedName("audio_format")
    private AudioFormat audioFormat;

    /**
     * build sets this from Utils.getUUID() on every call rather than taking it from the caller.
     */
    @SerializedName("request_id")
    private String requestId;

    @SerializedName("content")
    private Content content;

    /**
     * This is a boxed Integer, so an unset value stays null and Gson's default settings omit the
     * key instead of sending 0; the same holds for targetUser.
     */
    @SerializedName("lexicon_type")
    private Integer lexiconType;

    /**
     * setLexicon stores the reference it is given, and build passes the caller's map straight in,
     * so later edits to that map show up when the request is serialized.
     */
    @SerializedName("lexicon")
    private Map<String, String> lexicon;

    @SerializedName("target_user")
    private Integer targetUser;

    public void setOptions(Options options) {
        this.options = options;
    }

    public Options getOptions() {
        return options;
    }

    public void setAudioFormat(AudioFormat audioFormat) {
        this.audioFormat = audioFormat;
    }

    public AudioFormat getAudioFormat() {
        return audioFormat;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }

    public Integer getLexiconType() {
        return lexiconType;
    }

    public void setLexiconType(Integer lexiconType) {
        this.lexiconType = lexiconType;
    }

    public Map<String, String> getLexicon() {
        return lexicon;
    }

    public void setLexicon(Map<String, String> lexicon) {
        this.lexicon = lexicon;
    }

    public Integer getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(Integer targetUser) {
        this.targetUser = targetUser;
    }

    @Override
    public String toString() {
        return "Meta{" +
                "options=" + options +
                ", audioFormat=" + audioFormat +
                ", requestId='" + requestId + '\'' +
                ", content=" + content +
                ", lexiconType=" + lexiconType +
                ", lexicon=" + lexicon +
                ", targetUser=" + targetUser +
                '}';
    }
}
