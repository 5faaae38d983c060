/*
 * Builds one of four stream text-to-speech log lines lazily from a synthesizer response: kind 0 is
 * read-aloud end, 1 is read-aloud start, 2 is start, and any other value is end. Each branch reads
 * the session id at invoke time, not at construction.
 */
package com.bravador.ai.chat;

import com.tencent.cloud.stream.tts.SpeechSynthesizerResponse;

import navigation.ActionCallback;

public final class SpeechResponseLogMessage implements ActionCallback {
    public final int kind;
    public final SpeechSynthesizerResponse response;

    public SpeechResponseLogMessage(SpeechSynthesizerResponse speechSynthesizerResponse, int kind) {
        this.kind = kind;
        this.response = speechSynthesizerResponse;
    }

    @Override
    public final Object invoke() {
        String sessionId;
        switch (this.kind) {
            case 0:
                sessionId = this.response.getSessionId();
                // A null session id becomes an empty string before dropFirstSix, so that helper
                // never receives null; the other branches repeat the same guard.
                return "read aloud stream tts ended sessionId=".concat(StreamTtsLogging.dropFirstSix(sessionId == null ? "" : sessionId));
            case 1:
                sessionId = this.response.getSessionId();
                return "read aloud stream tts started sessionId=".concat(StreamTtsLogging.dropFirstSix(sessionId == null ? "" : sessionId));
            case 2:
                sessionId = this.response.getSessionId();
                return "stream tts started sessionId=".concat(StreamTtsLogging.dropFirstSix(sessionId == null ? "" : sessionId));
            default:
                sessionId = this.response.getSessionId();
                return "stream tts ended sessionId=".concat(StreamTtsLogging.dropFirstSix(sessionId == null ? "" : sessionId));
        }
    }
}
