/*
 * Forwards a fixed value to a wrapped one-argument callback, chosen by a mode number set at
 * construction, and returns Kotlin's Unit.
 */
package com.bravador.ai.chat.skills;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class ChatSkillsCallbackAction implements ActionCallback {
    public final int mode;
    public final ValueCallback2 callback;

    public ChatSkillsCallbackAction(ValueCallback2 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        ValueCallback2 valueCallback2 = this.callback;
        // Mode 0 sends an empty string and any other mode sends Boolean.FALSE, so the wrapped
        // callback must accept the type its mode sends.
        switch (this.mode) {
            case 0:
                valueCallback2.invoke("");
                break;
            default:
                valueCallback2.invoke(Boolean.FALSE);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
