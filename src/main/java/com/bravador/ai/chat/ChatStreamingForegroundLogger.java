/*
 * Produces a log message about the chat streaming foreground session from a
 * ChatStreamingForegroundSessionTransition. Kind 0 reports a release with the active count and
 * whether the service should stop; any other kind reports an acquire with whether it should start.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class ChatStreamingForegroundLogger implements ActionCallback {
    public final int kind;
    public final ChatStreamingForegroundSessionTransition sessionState;

    @Override
    public final Object invoke() {
        // The text is built only when invoke runs, from the transition's field values at that
        // moment.
        switch (this.kind) {
            case 0:
                return "chat streaming foreground session released activeCount=" + this.sessionState.activeCount
                        + " stopService=" + this.sessionState.shouldStopService;
            default:
                return "chat streaming foreground session acquired activeCount=" + this.sessionState.activeCount
                        + " startService=" + this.sessionState.shouldStartService;
        }
    }

    public ChatStreamingForegroundLogger(final ChatStreamingForegroundSessionTransition sessionTransition, final int kind) {
        this.kind = kind;
        this.sessionState = sessionTransition;
    }
}
