/*
 * Wraps an optional action so one class serves three click paths chosen by kind: kinds 0 and 1 run
 * the callback only if it is non-null, and any other kind logs a click event before running it.
 */
package com.bravador.ai.chat;

import com.bravador.ai.analyze.PageTracker;

import navigation.ActionCallback;
import kotlin.Unit;

public final class ChatCallbackWrapper implements ActionCallback {
    public final int kind;
    public final ActionCallback callback;

    public ChatCallbackWrapper(ActionCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ActionCallback callback = this.callback;
        // The switch only decides whether tracking happens and whether null is checked; every path
        // returns Unit.INSTANCE.
        switch (kind) {
            case 0:
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            default:
                // Records the shopping tool click before running the callback
                PageTracker.INSTANCE.trackClick("chat.tool.shopping", null, kotlin.collections.MapsKt.emptyMap());
                callback.invoke();
                return Unit.INSTANCE;
        }
    }
}
