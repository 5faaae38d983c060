/*
 * Zero-argument action that builds a start-of-request log message for a session. Kind 0 uses the
 * delete-session builder, and any other kind the fetch-messages builder. Each builder gets the
 * session id, the API client and the extra string.
 */
package com.bravador.ai.chat;

public final class SessionRequestAction implements kotlin.jvm.functions.Function0 {
    public final ChatApi client;
    public final String extra;
    public final int kind;
    public final String sessionId;

    /**
     * The constructor takes the session id first and kind last, while both builders receive
     * sessionId, client and extra in that order.
     */
    public SessionRequestAction(String sessionId, ChatApi client, String extra, int kind) {
        this.kind = kind;
        this.sessionId = sessionId;
        this.client = client;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ChatApi api = this.client;
                String value = this.extra;
                return ChatApi$deleteSession$2.buildStartLogMessage(this.sessionId, api, value);
            }
            default: {
                ChatApi api = this.client;
                String value = this.extra;
                return ChatApi$fetchSessionMessages$2.startLogMessage(this.sessionId, api, value);
            }
        }
    }
}
