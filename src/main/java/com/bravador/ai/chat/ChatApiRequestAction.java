/*
 * Holds the context of one chat API call (session id, page, request, timestamp, response and
 * token) and, when invoked, passes all six values to a log-message builder chosen by mode. Modes 0
 * and 1 cover the room creation response and failure. Modes 2 to 5 cover session deletion, history
 * fetch, session message fetch and pin update failures. Any other value falls to the title update
 * failure builder. Nothing is built until invoke is called, so the message costs nothing unless
 * the caller asks for it.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;

public final class ChatApiRequestAction implements Function0 {
    public final int mode;
    public final String sessionId;
    public final int page;
    public final ChatApiRequest request;
    public final long timestamp;
    public final HttpResponse options;
    public final String token;

    public ChatApiRequestAction(String sessionId, int page, ChatApiRequest request, long timestamp, HttpResponse options, String token, int mode) {
        this.mode = mode;
        this.sessionId = sessionId;
        this.page = page;
        this.request = request;
        this.timestamp = timestamp;
        this.options = options;
        this.token = token;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ChatApi$createRoomV3$2.logCreateRoomResponse(this.sessionId, this.page, this.request, this.timestamp, this.options, this.token);
            case 1:
                return ChatApi$createRoomV3$2.logCreateRoomFailure(this.sessionId, this.page, this.request, this.timestamp, this.options, this.token);
            case 2:
                return ChatApi$deleteSession$2.buildFailureLogMessage(this.sessionId, this.page, this.request, this.timestamp, this.options, this.token);
            case 3:
                return ChatApi$fetchHistory$2.failureMessage(this.sessionId, this.page, this.request, this.timestamp, this.options, this.token);
            case 4:
                return ChatApi$fetchSessionMessages$2.failedLogMessage(this.sessionId, this.page, this.request, this.timestamp, this.options, this.token);
            case 5:
                return ChatApi$updateSessionPin$2.failureMessage(this.sessionId, this.page, this.request, this.timestamp, this.options, this.token);
            // Any mode outside 0 to 5, including a negative one, lands here instead of failing.
            default:
                return ChatApi$updateSessionTitle$2.failureMessage(this.sessionId, this.page, this.request, this.timestamp, this.options, this.token);
        }
    }
}
