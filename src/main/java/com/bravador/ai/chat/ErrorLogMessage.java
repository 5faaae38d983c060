/*
 * Builds, on demand, the log message for a failure in streaming keep-alive, wake lock or
 * text-to-speech handling. Only the exception's simple class name is added, never its message.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;

public final class ErrorLogMessage implements Function0 {
    public final Throwable error;
    public final int id;

    public ErrorLogMessage(Throwable error, int id) {
        this.id = id;
        this.error = error;
    }

    @Override
    public Object invoke() {
        // Ids 0 to 5 each have their own text. Any other id, for example 6 or -1, gives the
        // text-to-speech configuration message.
        switch (this.id) {
            case 0:
                return "chat streaming keepAlive foreground start failed type=" + this.error.getClass().getSimpleName();
            case 1:
                return "chat streaming keepAlive foreground stop failed type=" + this.error.getClass().getSimpleName();
            case 2:
                return "chat streaming wake lock release failed type=" + this.error.getClass().getSimpleName();
            case 3:
                return "chat streaming wake lock acquire failed type=" + this.error.getClass().getSimpleName();
            case 4:
                return "tts playback foreground stop failed type=" + this.error.getClass().getSimpleName();
            case 5:
                return "tts playback foreground start failed type=" + this.error.getClass().getSimpleName();
            default:
                return "tts configuration read failed type=" + this.error.getClass().getSimpleName();
        }
    }
}
