// Stand-in (not part of the app): Tencent Cloud streaming TTS SDK, one message of the service.
package com.tencent.cloud.stream.tts;

public class SpeechSynthesizerResponse {
    private Integer code;
    private String message;
    private String sessionId;
    private String requestId;
    private String messageId;
    private Integer end;
    private String subtitles;

    public Integer getCode() { return code; }
    public void setCode(Integer code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public Integer getEnd() { return end; }
    public void setEnd(Integer end) { this.end = end; }
    /** The subtitles of the text result as the service sent them (JSON), or null. */
    public String getSubtitles() { return subtitles; }
    public void setSubtitles(String subtitles) { this.subtitles = subtitles; }
}
