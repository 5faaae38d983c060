/*
 * Holds one subtitle entry: a piece of text with its time span, index span and phoneme string,
 * mapped from capitalized JSON keys through SerializedName annotations.
 */
package com.tencent.cloud.realtime.tts;

import com.google.gson.annotations.SerializedName;

public class SpeechSynthesizerSubtitle {
    @SerializedName("Text")
    private String text;
    /**
     * All numeric fields are boxed Integers, so a key absent from the JSON leaves null rather than
     * 0.
     */
    @SerializedName("BeginTime")
    private Integer beginTime;
    @SerializedName("EndTime")
    private Integer endTime;
    @SerializedName("BeginIndex")
    private Integer beginIndex;
    @SerializedName("EndIndex")
    private Integer endIndex;
    @SerializedName("Phoneme")
    private String phoneme;

    public Integer getBeginIndex() {
        return beginIndex;
    }

    public Integer getBeginTime() {
        return beginTime;
    }

    public Integer getEndIndex() {
        return endIndex;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public String getPhoneme() {
        return phoneme;
    }

    public String getText() {
        return text;
    }

    public void setBeginIndex(Integer beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setBeginTime(Integer beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndIndex(Integer endIndex) {
        this.endIndex = endIndex;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public void setPhoneme(String phoneme) {
        this.phoneme = phoneme;
    }

    public void setText(String text) {
        this.text = text;
    }
}
