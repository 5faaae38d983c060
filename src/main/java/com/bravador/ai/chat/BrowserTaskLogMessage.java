/*
 * Builds log-message strings for a browser-task WebSocket and a chat join flow only when invoke()
 * is called, using one of four templates chosen by kind. Each constructor fixes kind differently:
 * the first always uses 0, the third always uses 1, and the second takes kind from its caller. The
 * caller therefore picks the template when it creates the object, and the string is built only if
 * the logger runs invoke(). Ids are shortened before logging, either to their last 8 characters
 * through takeLast or through ChatApi.sessionIdSuffix.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class BrowserTaskLogMessage implements ActionCallback {
    /**
     * Picks the template in invoke(): 0 is started, 1 is join connected, 2 is failure ignored
     * after cancel, and any other value is reconnect.
     */
    public final int kind;
    public final String traceId;
    /**
     * Logged as attempt for every kind except 1, which logs it as status.
     */
    public final int number;
    public final ChatApi client;
    /**
     * Logged as the mode for kind 0, shortened and logged as the room id for kind 1, and logged as
     * the reason for the other kinds.
     */
    public final String detail;
    public final String primaryId;
    public final String secondaryId;

    /**
     * Fixes kind to 0, the started template; detail is logged as the mode.
     */
    public BrowserTaskLogMessage(String traceId, int number, ChatApi client, String detail, String primaryId,
            String secondaryId) {
        this.kind = 0;
        this.traceId = traceId;
        this.number = number;
        this.client = client;
        this.detail = detail;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    String primaryId = this.primaryId;
                    String secondaryId = this.secondaryId;
                    // The session id is shortened by ChatApi and the task id is cut to its last 8
                    // characters; takeLast returns a shorter string whole, so "abc" stays "abc"
                    // and "abcdefghij" becomes "cdefghij".
                    return "browserTaskWebSocket started traceId=" + this.traceId + " attempt=" + this.number + " mode=" + this.detail
                            + " sessionIdSuffix=" + this.client.sessionIdSuffix(primaryId) + " taskIdSuffix="
                            + kotlin.text.StringsKt.takeLast(secondaryId, 8);
                }
            case 1:
                {
                    String roomIdSuffix = kotlin.text.StringsKt.takeLast(this.detail, 8);
                    String runIdSuffix = kotlin.text.StringsKt.takeLast(this.primaryId, 8);
                    String secondaryId = this.secondaryId;
                    // The last event id may be null; in that case the literal none is logged
                    // instead of passing null to takeLast.
                    String lastEventIdSuffix = secondaryId != null ? kotlin.text.StringsKt.takeLast(secondaryId, 8) : "none";
                    StringBuilder builder = new StringBuilder("chatV3 join connected traceId=").append(this.traceId)
                            .append(" route=v3_durable_room roomIdSuffix=").append(roomIdSuffix).append(" runIdSuffix=")
                            .append(runIdSuffix).append(" lastEventIdSuffix=").append(lastEventIdSuffix).append(" status=");
                    return builder.append(this.number).toString();
                }
            case 2:
                {
                    // Kind 2 and the default branch build the same fields and differ only in their
                    // message prefix.
                    String sessionIdSuffix = this.client.sessionIdSuffix(this.primaryId);
                    String taskIdSuffix = kotlin.text.StringsKt.takeLast(this.secondaryId, 8);
                    StringBuilder builder = new StringBuilder("browserTaskWebSocket failureIgnoredAfterCancel traceId=")
                            .append(this.traceId).append(" attempt=").append(this.number).append(" reason=")
                            .append(this.detail).append(" sessionIdSuffix=").append(sessionIdSuffix).append(" taskIdSuffix=");
                    return builder.append(taskIdSuffix).toString();
                }
            // Every kind other than 0, 1 and 2, negative values included, produces the reconnect
            // message here instead of failing.
            default:
                {
                    String sessionIdSuffix = this.client.sessionIdSuffix(this.primaryId);
                    String taskIdSuffix = kotlin.text.StringsKt.takeLast(this.secondaryId, 8);
                    StringBuilder builder = new StringBuilder("browserTaskWebSocket reconnect traceId=")
                            .append(this.traceId).append(" attempt=").append(this.number).append(" reason=")
                            .append(this.detail).append(" sessionIdSuffix=").append(sessionIdSuffix).append(" taskIdSuffix=");
                    return builder.append(taskIdSuffix).toString();
                }
        }
    }

    /**
     * General constructor in which the caller supplies kind; note that its parameter order differs
     * from the other two constructors.
     */
    public BrowserTaskLogMessage(String traceId, int number, String detail, ChatApi client, String primaryId,
            String secondaryId, int kind) {
        this.kind = kind;
        this.traceId = traceId;
        this.number = number;
        this.detail = detail;
        this.client = client;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    /**
     * Fixes kind to 1. Here number is the join status, detail is the room id, primaryId is the run
     * id and secondaryId is the nullable last event id.
     */
    public BrowserTaskLogMessage(String traceId, ChatApi client, String detail, String primaryId,
            String secondaryId, int number) {
        this.kind = 1;
        this.traceId = traceId;
        this.client = client;
        this.detail = detail;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.number = number;
    }
}
