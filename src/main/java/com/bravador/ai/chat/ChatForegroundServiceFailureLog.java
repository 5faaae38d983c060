/*
 * Builds a failure log line for a foreground-service step, chosen by kind. It names only the
 * exception's simple class name, never its message. Kind 0 covers streaming keep-alive start, 1
 * streaming stopForeground, 2 playback stopForeground, and 3 or any other kind playback service
 * start.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class ChatForegroundServiceFailureLog implements ActionCallback {
    public final int kind;
    public final RuntimeException exception;

    public ChatForegroundServiceFailureLog(RuntimeException runtimeException, int kind) {
        this.kind = kind;
        this.exception = runtimeException;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "chat streaming keepAlive start failed type=" + this.exception.getClass().getSimpleName();
            case 1:
                return "chat streaming foreground service stopForeground failed type=" + this.exception.getClass().getSimpleName() + " fallback=stopSelf";
            case 2:
                return "chat tts playback foreground stopForeground failed type=" + this.exception.getClass().getSimpleName() + " fallback=stopSelf";
            default:
                return "chat tts playback foreground service start failed type=" + this.exception.getClass().getSimpleName();
        }
    }
}
