/*
 * Holds one JSON text message from the synthesis WebSocket, with SerializedName annotations
 * mapping the JSON keys to fields. The listener reads code, end and result from it to decide what
 * kind of message it is.
 */
package com.tencent.cloud.realtime.tts;

import com.google.gson.annotations.SerializedName;

public class SpeechSynthesizerResponse {
    /**
     * The listener treats 0 as success and any other value as failure; onClose sets -1 for a
     * connection lost mid-synthesis.
     */
    @SerializedName("code")
    private Integer code;
    /**
     * The JSON key is final, a Java keyword, so the field is named end. The listener treats a
     * value of 1 as the last message.
     */
    @SerializedName("final")
    private Integer end;
    @SerializedName("message_id")
    private String messageId;
    @SerializedName("message")
    private String message;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("result")
    private SpeechSynthesizerResult result;

    public Integer getCode() {
        return code;
    }

    public Integer getEnd() {
        return end;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getRequestId() {
        return requestId;
    }

    public SpeechSynthesizerResult getResult() {
        return result;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResult(SpeechSynthesizerResult result) {
        this.result = result;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
