/*
 * Forwards the stored index to the recognizer's onVolumeChanged callback when run, reading
 * callbacks at run time, so it does nothing once the recognizer's callbacks field is null.
 */
package com.bravador.ai.chat;

import navigation.ValueCallback2;

public final class CallbackRunnable implements Runnable {
    public final TencentAsrVoiceRecognizer owner;

    public final int index;

    public CallbackRunnable(TencentAsrVoiceRecognizer owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        SpeechCallbacks callbacks = this.owner.callbacks;
        if (callbacks != null) {
            ((ValueCallback2) callbacks.onVolumeChanged).invoke(this.index);
        }
    }
}
