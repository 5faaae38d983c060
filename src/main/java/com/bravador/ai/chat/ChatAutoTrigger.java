package com.bravador.ai.chat;

public final class ChatAutoTrigger {
    public boolean triggered;
    public final kotlin.jvm.functions.Function0 shouldSkip;
    public final kotlin.jvm.functions.Function0 onTrigger;

    public ChatAutoTrigger(kotlin.jvm.functions.Function0 shouldSkip, kotlin.jvm.functions.Function0 onTrigger) {
        this.shouldSkip = shouldSkip;
        this.onTrigger = onTrigger;
    }

    // Fires the action at most once, on API level 33 and above, when no condition blocks it.
    public final boolean tryTrigger(int sdkInt, boolean firstBlocked, boolean secondBlocked) {
        // shouldSkip is evaluated last, so it is never called when the API level is below 33, a
        // flag blocks, or the action has already fired. Nothing here resets triggered.
        if (sdkInt >= 33 && !firstBlocked && !secondBlocked && !this.triggered && !((Boolean) this.shouldSkip.invoke()).booleanValue()) {
            this.triggered = true;
            this.onTrigger.invoke();
            return true;
        }
        return false;
    }
}
