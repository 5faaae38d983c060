// Stand-in (not part of the app): Tencent Cloud streaming TTS SDK, the synthesis parameters that
// go into the signed connection URL.
package com.tencent.cloud.stream.tts;

import java.util.TreeMap;
import java.util.UUID;

public class FlowingSpeechSynthesizerRequest {
    private Integer voiceType = 101001;
    private Float speed = 0f;
    private Float volume = 0f;
    private String codec = "pcm";
    private Integer sampleRate = 16000;
    private Boolean enableSubtitle = false;
    private String emotionCategory;
    private Integer emotionIntensity;
    private String sessionId = UUID.randomUUID().toString();

    public void setVoiceType(Integer voiceType) { this.voiceType = voiceType; }
    public void setSpeed(Float speed) { this.speed = speed; }
    public void setVolume(Float volume) { this.volume = volume; }
    public void setCodec(String codec) { this.codec = codec; }
    public void setSampleRate(Integer sampleRate) { this.sampleRate = sampleRate; }
    public void setEnableSubtitle(Boolean enableSubtitle) { this.enableSubtitle = enableSubtitle; }
    public void setEmotionCategory(String emotionCategory) { this.emotionCategory = emotionCategory; }
    public void setEmotionIntensity(Integer emotionIntensity) { this.emotionIntensity = emotionIntensity; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getSessionId() { return sessionId; }
    public Integer getSampleRate() { return sampleRate; }

    TreeMap<String, String> toTreeMap() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("Action", "TextToStreamAudioWSv2");
        params.put("VoiceType", String.valueOf(voiceType));
        params.put("Speed", String.valueOf(speed));
        params.put("Volume", String.valueOf(volume));
        params.put("Codec", codec);
        params.put("SampleRate", String.valueOf(sampleRate));
        params.put("EnableSubtitle", String.valueOf(enableSubtitle));
        if (emotionCategory != null) params.put("EmotionCategory", emotionCategory);
        if (emotionIntensity != null) params.put("EmotionIntensity", String.valueOf(emotionIntensity));
        params.put("SessionId", sessionId);
        return params;
    }
}
