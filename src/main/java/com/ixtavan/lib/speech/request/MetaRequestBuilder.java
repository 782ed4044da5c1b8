/*
 * Assembles a MetaRequest from an app id, a SpeechEvalParams object, the reference text and an
 * optional lexicon. The setters only store values and return the builder for chaining. All the
 * work happens in build, which creates fresh AudioFormat, Content and Options objects from the
 * params, wraps them in a new Meta and attaches it to a new request. setSpeechEvalParams must be
 * called before build.
 */
package com.ixtavan.lib.speech.request;

import com.ixtavan.lib.speech.Utils;
import com.ixtavan.lib.speech.params.SpeechEvalParams;

import java.util.Map;

public class MetaRequestBuilder {

    private String appId;
    /**
     * This field is required: build and all three create helpers dereference it, so leaving it
     * null ends in a NullPointerException.
     */
    private SpeechEvalParams speechEvalParams;
    private String spokenText;
    /**
     * Both lexicon fields may stay null; build copies them into Meta exactly as they are.
     */
    private Integer lexiconType;
    private Map<String, String> lexicon;

    public MetaRequestBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public MetaRequestBuilder setSpeechEvalParams(SpeechEvalParams speechEvalParams) {
        this.speechEvalParams = speechEvalParams;
        return this;
    }

    public MetaRequestBuilder setSpokenText(String spokenText) {
        this.spokenText = spokenText;
        return this;
    }

    public MetaRequestBuilder setLexiconType(Integer lexiconType) {
        this.lexiconType = lexiconType;
        return this;
    }

    public MetaRequestBuilder setLexicon(Map<String, String> lexicon) {
        this.lexicon = lexicon;
        return this;
    }

    /**
     * This may be called more than once. Each call gives a separate MetaRequest and Meta with a
     * new id from Utils.getUUID(), but the calls share the same lexicon and extra map references.
     */
    public  MetaRequest build() {
        MetaRequest metaRequest = new MetaRequest();
        // Platform and version are fixed strings here and are not read from the params.
        metaRequest.setPlatform("Android");
        metaRequest.setVersion("0.3.7-maodou");
        metaRequest.setAppId(appId);

        metaRequest.setEnableSaveAudio(speechEvalParams.isEnableSaveAudio());
        metaRequest.setExtra(speechEvalParams.getExtra());

        Meta meta = new Meta();
        meta.setAudioFormat(createAudioFormat(speechEvalParams));
        meta.setContent(createContent(speechEvalParams, spokenText));
        meta.setOptions(createOptions(speechEvalParams));
        meta.setTargetUser(speechEvalParams.getTargetUser());
        meta.setLexiconType(lexiconType);
        meta.setLexicon(lexicon);
        meta.setRequestId(Utils.getUUID());
        metaRequest.setMeta(meta);

        return metaRequest;
    }

    /**
     * Only the type and the two mixing flags come from the params; sampling rate, bytes per sample
     * and channel keep AudioFormat's defaults of 16000, 2 and 1.
     */
    private AudioFormat createAudioFormat(SpeechEvalParams speechEvalParams) {
        AudioFormat audioFormat = new AudioFormat();
        audioFormat.setType(speechEvalParams.getAudioType());
        audioFormat.setMusic_mixed(speechEvalParams.isMusic_mixed());
        audioFormat.setNeedDemixedAudio(speechEvalParams.isNeedDemixedAudio());
        return audioFormat;
    }

    /**
     * detectLongPause is not set here, so every built request sends false for it.
     */
    private Options createOptions(SpeechEvalParams speechEvalParams) {
        Options options = new Options();
        options.setDetectReadingCompleted(speechEvalParams.isDetectReadingCompleted());
        options.setTolerableSilenceInSecond(speechEvalParams.getTolerableSilenceInSecond());
        options.setRequireRealTimeResult(speechEvalParams.isRequireRealTimeResult());
        return options;
    }

    /**
     * auxiliaryContent and notationTags are not set here, so they stay null and drop out of the
     * JSON.
     */
    private Content createContent(SpeechEvalParams speechEvalParams, String spokenText) {
        Content content = new Content();
        content.setLang(speechEvalParams.getLang());
        content.setSpokenText(spokenText);
        content.setQuestionType(speechEvalParams.getQuestionType());
        return content;
    }

}
