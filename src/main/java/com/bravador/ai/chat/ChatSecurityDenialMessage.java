/*
 * Function0 that builds a log message when starting a foreground service is denied with a
 * SecurityException. Kind 0 gives the streaming keep-alive text and any other kind gives the TTS
 * playback text.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;

public final class ChatSecurityDenialMessage implements Function0 {
    public final SecurityException error;
    public final int kind;

    public ChatSecurityDenialMessage(SecurityException error, int kind) {
        this.kind = kind;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Only the exception's simple class name is appended, for example "...denied
                // type=SecurityException"; the exception's message is not included.
                return "chat streaming keepAlive start denied type=".concat(error.getClass().getSimpleName());
            default:
                return "chat tts playback foreground service start denied type=".concat(error.getClass().getSimpleName());
        }
    }
}
