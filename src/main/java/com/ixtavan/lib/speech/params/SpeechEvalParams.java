/*
 * Holds the settings for one speech evaluation, built through a Builder obtained from newBuilder.
 * The private constructor copies each builder value. Some builder setters ignore values that are
 * not positive, so the matching field keeps its earlier or default value. After build, every field
 * is read-only except the two mixing flags, which keep setters on the instance.
 */
package com.ixtavan.lib.speech.params;

import java.util.Map;

/**
 * 语音评测参数
 */
public class SpeechEvalParams {
    /**
     * 是否检测朗读完成
     */
    private boolean detectReadingCompleted;

    /**
     * 可容忍的静音时间，单位秒
     */
    private Double tolerableSilenceInSecond;

    /**
     * 题型
     */
    private int questionType;

    /**
     * 评测语种
     */
    private int lang;

    /**
     * 音频类型
     */
    private int audioType;

    /**
     * 保存本地录音文件
     */
    private boolean enableSaveAudio;

    /**
     * 额外设置透传给评测服务器
     */
    private Map<String, String> extra;

    /**
     * 录音超时时间，单位秒
     */
    private double timeoutInSecond;

    /**
     * 是否去噪
     */
    private boolean suppressNoise;

    /**
     * 录音文件 仅针对录音文件评测
     */
    private String audioFile;

    /**
     * 用户通道
     */
    private Integer targetUser;

    /**
     * 检测到录音结束后，等待多少秒进行强制结束
     */
    private double timeToWaitAfterRecording;

    /**
     * 是否需要返回实时数据
     */
    private boolean requireRealTimeResult;
    /**
     * 是否混音
     */
    private boolean music_mixed = false;
    /**
     * Along with music_mixed, the only field that stays writable after build, through
     * setNeedDemixedAudio.
     */
    private boolean need_demixed_audio = false;

    private SpeechEvalParams(Builder builder) {
        detectReadingCompleted = builder.detectReadingCompleted;
        tolerableSilenceInSecond = builder.tolerableSilenceInSecond;
        questionType = builder.questionType;
        lang = builder.lang;
        audioType = builder.audioType;
        enableSaveAudio = builder.enableSaveAudio;
        // The caller's map reference is stored as is, so changes made to that map after build are
        // visible through getExtra.
        extra = builder.extra;
        timeoutInSecond = builder.timeoutInSecond;
        suppressNoise = builder.suppressNoise;
        audioFile = builder.audioFile;
        // Stays null unless targetUser was called with a positive number, so callers of
        // getTargetUser must handle null.
        targetUser = builder.targetUser;
        timeToWaitAfterRecording = builder.timeToWaitAfterRecording;
        requireRealTimeResult = builder.requireRealTimeResult;
        music_mixed = builder.music_mixed;
        need_demixed_audio = builder.need_demixed_audio;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isDetectReadingCompleted() {
        return detectReadingCompleted;
    }

    /**
     * Null when no positive tolerance was given to the builder.
     */
    public Double getTolerableSilenceInSecond() {
        return tolerableSilenceInSecond;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getLang() {
        return lang;
    }

    public int getAudioType() {
        return audioType;
    }

    public boolean isEnableSaveAudio() {
        return enableSaveAudio;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public double getTimeoutInSecond() {
        return timeoutInSecond;
    }

    public boolean isSuppressNoise() {
        return suppressNoise;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public Integer getTargetUser() {
        return targetUser;
    }

    public double getTimeToWaitAfterRecording() {
        return timeToWaitAfterRecording;
    }

    public boolean isRequireRealTimeResult() {
        return requireRealTimeResult;
    }

    public boolean isMusic_mixed() {
        return music_mixed;
    }

    /**
     * Returns this so calls can be chained, and unlike the builder it changes an already built
     * object.
     */
    public SpeechEvalParams setMusic_mixed(boolean music_mixed) {
        this.music_mixed = music_mixed;
        return this;
    }

    public boolean isNeedDemixedAudio() {
        return need_demixed_audio;
    }

    /**
     * Unlike setMusic_mixed, this returns nothing, so it cannot be chained.
     */
    public void setNeedDemixedAudio(boolean need_demixed_audio) {
        this.need_demixed_audio = need_demixed_audio;
    }

    public static final class Builder {
        private boolean detectReadingCompleted;
        /**
         * Boxed so that null can mean no tolerance was set, while the primitive fields default to
         * 0 or false.
         */
        private Double tolerableSilenceInSecond;
        private int questionType;
        private int lang;
        private int audioType;
        private boolean enableSaveAudio;
        private Map<String, String> extra;
        private double timeoutInSecond;
        private boolean suppressNoise;
        private String audioFile;
        private Integer targetUser;
        private double timeToWaitAfterRecording;
        private boolean requireRealTimeResult;
        /**
         * Both mixing flags start false and are copied to the built object even if never set.
         */
        private boolean need_demixed_audio = false;
        private boolean music_mixed = false;

        private Builder() {
        }

        public Builder need_demixed_audio(boolean need_demixed_audio) {
            this.need_demixed_audio = need_demixed_audio;
            return this;
        }

        public Builder music_mixed(boolean music_mixed) {
            this.music_mixed = music_mixed;
            return this;
        }


        public Builder detectReadingCompleted(boolean detectReadingCompleted) {
            this.detectReadingCompleted = detectReadingCompleted;
            return this;
        }

        public Builder tolerableSilenceInSecond(Double tolerableSilenceInSecond) {
            // Null, zero or negative input is ignored rather than stored. For example, 1.5 is
            // kept, and a later call with 0.0 leaves 1.5 in place.
            if (tolerableSilenceInSecond != null && tolerableSilenceInSecond > 0) {
                this.tolerableSilenceInSecond = tolerableSilenceInSecond;
            }
            return this;
        }

        public Builder questionType(int questionType) {
            this.questionType = questionType;
            return this;
        }

        public Builder lang(int lang) {
            this.lang = lang;
            return this;
        }

        public Builder audioType(int audioType) {
            this.audioType = audioType;
            return this;
        }

        public Builder enableSaveAudio(boolean enableSaveAudio) {
            this.enableSaveAudio = enableSaveAudio;
            return this;
        }

        /**
         * Stores the reference without copying, and null clears any earlier map.
         */
        public Builder extra(Map<String, String> extra) {
            this.extra = extra;
            return this;
        }

        public Builder timeoutInSecond(double timeoutInSecond) {
            // Non-positive values are ignored, so without a positive call getTimeoutInSecond reads
            // 0.0.
            if (timeoutInSecond > 0) {
                this.timeoutInSecond = timeoutInSecond;
            }
            return this;
        }

        public Builder suppressNoise(boolean suppressNoise) {
            this.suppressNoise = suppressNoise;
            return this;
        }

        public Builder audioFile(String audioFile) {
            this.audioFile = audioFile;
            return this;
        }

        public Builder targetUser(int targetUser) {
            // The int is boxed only when above zero, so targetUser(0) or a negative value leaves
            // the field null or at its earlier value.
            if (targetUser > 0) {
                this.targetUser = targetUser;
            }
            return this;
        }

        public Builder timeToWaitAfterRecording(double timeToWaitAfterRecording) {
            // Same guard as timeoutInSecond: 2.0 is kept, while -1.0 leaves 0.0 or the earlier
            // value.
            if (timeToWaitAfterRecording > 0) {
                this.timeToWaitAfterRecording = timeToWaitAfterRecording;
            }
            return this;
        }

        public Builder requireRealTimeResult(boolean requireRealTimeResult) {
            this.requireRealTimeResult = requireRealTimeResult;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several differing instances.
         */
        public SpeechEvalParams build() {
            return new SpeechEvalParams(this);
        }
    }
}
