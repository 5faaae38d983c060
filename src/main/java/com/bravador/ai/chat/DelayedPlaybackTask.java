/*
 * Runnable with two uses chosen by $classId. Id 0 forwards the stored int to the recognizer's
 * onVolumeChanged callback, and any other id queues a playback-drain step on the synthesizer's
 * executor.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function1;

public final class DelayedPlaybackTask implements Runnable {
    public final int $classId;
    public final Object target;
    public final int value;
    public final long token;

    public DelayedPlaybackTask(int value, long token, TencentTtsSpeechSynthesizer target) {
        this.$classId = 1;
        this.target = target;
        this.value = value;
        this.token = token;
    }

    @Override
    public final void run() {
        switch (this.$classId) {
            case 0:
                TencentAsrVoiceRecognizer tencentAsrVoiceRecognizer = (TencentAsrVoiceRecognizer) this.target;
                // The value is delivered only if token still matches the recognizer's current
                // session and callbacks are set. Otherwise the run does nothing, so a task left
                // over from an earlier session is dropped.
                if (tencentAsrVoiceRecognizer.isCurrentSession(this.token)) {
                    SpeechCallbacks speechCallbacks = tencentAsrVoiceRecognizer.callbacks;
                    if (speechCallbacks != null) {
                        ((Function1) speechCallbacks.onVolumeChanged).invoke(Integer.valueOf(this.value));
                        return;
                    }
                    return;
                }
                return;
            default:
                TencentTtsSpeechSynthesizer tencentTtsSpeechSynthesizer = (TencentTtsSpeechSynthesizer) this.target;
                // Does no work on the calling thread. It queues a VoiceTtsSyncTask with the same
                // value and token under the label playback_drain.
                tencentTtsSpeechSynthesizer.runOnExecutor("playback_drain", new VoiceTtsSyncTask(this.value, this.token, tencentTtsSpeechSynthesizer));
                return;
        }
    }

    /**
     * This constructor takes token before value, the reverse of the synthesizer constructor's
     * order.
     */
    public DelayedPlaybackTask(TencentAsrVoiceRecognizer target, long token, int value) {
        this.$classId = 0;
        this.target = target;
        this.token = token;
        this.value = value;
    }
}
