/*
 * Runnable that calls one of the owner's speech callbacks by kind: 0 calls onFinished, 1 calls
 * onStarted, and any other kind calls onInterrupted.
 */
package com.bravador.ai.chat;

public final class VoiceTtsCallbackRunnable implements Runnable {
    public final int kind;
    public final TencentTtsSpeechSynthesizer owner;

    public VoiceTtsCallbackRunnable(TencentTtsSpeechSynthesizer tencentTtsSpeechSynthesizer, int kind) {
        this.kind = kind;
        this.owner = tencentTtsSpeechSynthesizer;
    }

    @Override
    public final void run() {
        int i = this.kind;
        TencentTtsSpeechSynthesizer tencentTtsSpeechSynthesizer = this.owner;
        switch (i) {
            case 0:
                // The callback field is read when run executes, not when the runnable is built, so
                // if it has been set to null by then, nothing is called.
                Callbacks speechCallbacks = tencentTtsSpeechSynthesizer.callback;
                if (speechCallbacks != null) {
                    speechCallbacks.onFinished.invoke();
                    return;
                }
                return;
            case 1:
                Callbacks speechCallbacks2 = tencentTtsSpeechSynthesizer.callback;
                if (speechCallbacks2 != null) {
                    speechCallbacks2.onStarted.invoke();
                    return;
                }
                return;
            default:
                // VoicePlaybackAction posts this runnable with kind 2, which lands in this branch.
                Callbacks speechCallbacks3 = tencentTtsSpeechSynthesizer.callback;
                if (speechCallbacks3 != null) {
                    speechCallbacks3.onInterrupted.invoke();
                    return;
                }
                return;
        }
    }
}
