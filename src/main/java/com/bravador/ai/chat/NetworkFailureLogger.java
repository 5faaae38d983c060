/*
 * Produces a log message for a network IOException. Kind 0 delegates to
 * ChatApi$streamCompletionV3$2.describeNetworkFailure, and any other kind builds a room-subscribe
 * message here.
 */
package com.bravador.ai.chat;

import java.io.IOException;

public final class NetworkFailureLogger implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final String traceId;
    public final ChatApi room;
    public final String roomId;
    public final IOException failure;

    public NetworkFailureLogger(final String traceId, final ChatApi room, final String roomId, final IOException failure, final int kind) {
        this.kind = kind;
        this.traceId = traceId;
        this.room = room;
        this.roomId = roomId;
        this.failure = failure;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return ChatApi$streamCompletionV3$2.describeNetworkFailure(traceId, this.room, this.roomId, this.failure);
            }
            default: {
                // Dereferences room, so a null room throws NullPointerException here before the
                // message is built.
                this.room.getClass();
                // Keeps only the last eight characters, so abcdefghij12 becomes efghij12; an id
                // shorter than eight characters is kept whole.
                final String suffix = kotlin.text.StringsKt.takeLast(this.roomId, 8);
                final String simpleName = this.failure.getClass().getSimpleName();
                // retryable is always true in this branch, whatever the exception type.
                return "chatV3 room subscribe open networkFailure traceId=" + this.traceId + " roomIdSuffix=" + suffix + " errorType=" + simpleName + " retryable=true";
            }
        }
    }
}
