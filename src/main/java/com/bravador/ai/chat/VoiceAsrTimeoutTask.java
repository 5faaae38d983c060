/*
 * Stops recognition when run, but only if the recognizer is still on the captured session and
 * still uses the captured recorder. A newer session or a replaced recorder makes the run do
 * nothing, and an error entry is logged before stop is called.
 */
package com.bravador.ai.chat;

import com.bravador.ai.logging.AppLogger;

public final class VoiceAsrTimeoutTask implements Runnable {
    public final TencentAsrVoiceRecognizer recognizer;
    public final long sessionId;
    public final AsrPcmRecorder recorder;

    public VoiceAsrTimeoutTask(TencentAsrVoiceRecognizer recognizer, long sessionId, AsrPcmRecorder recorder) {
        this.recognizer = recognizer;
        this.sessionId = sessionId;
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        if (this.recognizer.isCurrentSession(this.sessionId) && this.recognizer.getRecorder() == this.recorder) {
            AppLogger.error("VoiceASR", new ChatDefaultsSupplier(24));
            this.recognizer.stop();
        }
    }
}
