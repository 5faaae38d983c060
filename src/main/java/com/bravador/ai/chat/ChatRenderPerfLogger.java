/*
 * Wraps a Function0 together with an event name. Kind 0 runs the action only for its effect,
 * catching any Throwable and logging it under the ChatV3 tag instead of letting it escape. Every
 * other kind runs the action and returns a chatRenderPerf message that embeds the action's result.
 */
package com.bravador.ai.chat;

import kotlin.Result;

public final class ChatRenderPerfLogger implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 action;
    public final String eventName;
    public final int kind;

    public ChatRenderPerfLogger(final kotlin.jvm.functions.Function0 action, final String eventName) {
        this.kind = 0;
        this.action = action;
        this.eventName = eventName;
    }

    /**
     * Any kind other than 0 produces a message, so kind 1 and the default branch behave the same.
     */
    public ChatRenderPerfLogger(final String eventName, final kotlin.jvm.functions.Function0 action, final int kind) {
        this.kind = kind;
        this.eventName = eventName;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                final Object invoke = this.action.invoke();
                // For eventName scroll and a result of ms=12, this yields "chatRenderPerf
                // event=scroll ms=12"; a null result prints as null.
                return "chatRenderPerf event=" + this.eventName + " " + invoke;
            }
            case 1: {
                final Object invoke2 = this.action.invoke();
                return "chatRenderPerf event=" + this.eventName + " " + invoke2;
            }
            case 0: {
                final kotlin.jvm.functions.Function0 action = this.action;
                Object result;
                try {
                    result = action.invoke();
                } catch (Throwable failure) {
                    // Catching Throwable includes Errors, so the caller of invoke gets Unit back
                    // even when the action fails.
                    result = kotlin.ResultKt.createFailure(failure);
                }
                final Throwable exception = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
                if (exception != null) {
                    com.bravador.ai.logging.AppLogger.error("ChatV3", new ChatDisconnectErrorMessage(this.eventName, exception, 1));
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
