/*
 * Formats a log message about releasing a voice hold, giving whether it was canceling and its
 * duration; the string is built only when invoke() is called.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class VoiceHoldStatus implements ActionCallback {
    public final boolean canceling;
    public final long duration;

    public VoiceHoldStatus(boolean canceling, long duration) {
        this.canceling = canceling;
        this.duration = duration;
    }

    @Override
    public final Object invoke() {
        return "voice hold raw up canceling=" + this.canceling + " duration=" + this.duration;
    }
}
