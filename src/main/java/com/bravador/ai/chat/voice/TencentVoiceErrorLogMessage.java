/*
 * Builds log text for three voice credential failures. Mode 0 expects an exception thrown during a
 * fetch, mode 1 a failed service result, and any other mode a secure-store exception. The caller
 * must pair each mode with the matching source type, or the cast throws ClassCastException.
 */
package com.bravador.ai.chat.voice;

import com.bravador.ai.ComposeHelpers;
import com.bravador.ai.chat.ChatServiceResult;
import navigation.ActionCallback;

public final class TencentVoiceErrorLogMessage implements ActionCallback {
    public final int mode;
    public final Object source;

    public TencentVoiceErrorLogMessage(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ComposeHelpers.appendExceptionName("fetch voice credentials exception errorType=", (Exception) this.source);
            case 1:
                ChatServiceResult chatServiceResult = (ChatServiceResult) this.source;
                Integer statusCode = chatServiceResult.getStatusCode();
                String message = chatServiceResult.getMessage();
                // Only the message length is logged, never its text, and a null message counts as
                // 0. A status of 401 with message "expired" gives "status=401 messageLength=7"; a
                // null status prints as "null".
                return "voice credentials refresh failed status=" + statusCode + " messageLength=" + (message != null ? message.length() : 0);
            default:
                Throwable cause = ((TencentVoiceCredentialsStoreException) this.source).getCause();
                // Uses the cause's simple class name when one is attached, otherwise the store
                // exception's own class name.
                return "voice credentials secure storage unavailable type=" + (cause != null ? cause.getClass().getSimpleName() : "TencentVoiceCredentialsStoreException");
        }
    }
}
