/*
 * Builds, on demand, the failure log message for voice recognition and streaming text-to-speech
 * steps. Each message is a fixed prefix chosen by id, passed to ComposeHelpers.appendExceptionName
 * together with the caught exception.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ComposeHelpers;
import kotlin.jvm.functions.Function0;

public final class VoiceErrorMessage implements Function0 {
    public final Exception error;
    public final int id;

    public VoiceErrorMessage(Exception error, int id) {
        this.id = id;
        this.error = error;
    }

    @Override
    public Object invoke() {
        // Ids 0 to 6 cover the voice recognizer steps and ids 7 to 10 the stream text-to-speech
        // steps. Any other id, for example 11, falls to the read-aloud start message.
        switch (this.id) {
            case 0:
                // The same exception field is used in every branch. Only the prefix string changes
                // between ids.
                return ComposeHelpers.appendExceptionName("voice recognizer credentials failed type=", this.error);
            case 1:
                return ComposeHelpers.appendExceptionName("voice recognizer recorder start failed type=", this.error);
            case 2:
                return ComposeHelpers.appendExceptionName("voice recognizer stop failed type=", this.error);
            case 3:
                return ComposeHelpers.appendExceptionName("voice recognizer result failed type=", this.error);
            case 4:
                return ComposeHelpers.appendExceptionName("voice recognizer sdk cleanup failed type=", this.error);
            case 5:
                return ComposeHelpers.appendExceptionName("voice recognizer data recognize failed type=", this.error);
            case 6:
                return ComposeHelpers.appendExceptionName("voice recognizer recorder cleanup failed type=", this.error);
            case 7:
                return ComposeHelpers.appendExceptionName("stream tts pending process failed type=", this.error);
            case 8:
                return ComposeHelpers.appendExceptionName("stream tts process failed type=", this.error);
            case 9:
                return ComposeHelpers.appendExceptionName("stream tts stop failed type=", this.error);
            case 10:
                return ComposeHelpers.appendExceptionName("stream tts start failed type=", this.error);
            default:
                return ComposeHelpers.appendExceptionName("read aloud stream tts start failed type=", this.error);
        }
    }
}
