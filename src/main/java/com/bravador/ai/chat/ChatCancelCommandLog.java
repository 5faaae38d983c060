/*
 * Builds a cancel-command log line from a response, a trace id and the run reference's room and
 * run ids, all read when invoke runs. Kind 0 gives the response message and every other kind gives
 * the failure message, and both report the same fields.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class ChatCancelCommandLog implements ActionCallback {
    public final int kind;
    public final String traceId;
    public final HttpResponse response;
    public final ChatApi context;
    public final AnchorTracker runRef;

    public ChatCancelCommandLog(String traceId, HttpResponse httpResponse, ChatApi chatApi, AnchorTracker anchorTracker, int kind) {
        this.kind = kind;
        this.traceId = traceId;
        this.response = httpResponse;
        this.context = chatApi;
        this.runRef = anchorTracker;
    }

    @Override
    public final Object invoke() {
        HttpResponse httpResponse = this.response;
        int i = this.kind;
        AnchorTracker anchorTracker = this.runRef;
        String str = this.traceId;
        switch (i) {
            case 0:
                // takeLast keeps the last 8 characters, or the whole id if it is shorter, so
                // "room-123456789" logs as "23456789". bodyBytes is the body's length(). The
                // response, its body and both ids must be non-null.
                return "chatV3 cancelCommand response traceId=" + str + " status=" + httpResponse.status + " roomIdSuffix=" + kotlin.text.StringsKt.takeLast(anchorTracker.roomId, 8) + " runIdSuffix=" + kotlin.text.StringsKt.takeLast(anchorTracker.runId, 8) + " bodyBytes=" + httpResponse.body.length();
            default:
                return "chatV3 cancelCommand failed traceId=" + str + " status=" + httpResponse.status + " roomIdSuffix=" + kotlin.text.StringsKt.takeLast(anchorTracker.roomId, 8) + " runIdSuffix=" + kotlin.text.StringsKt.takeLast(anchorTracker.runId, 8) + " bodyBytes=" + httpResponse.body.length();
        }
    }
}
