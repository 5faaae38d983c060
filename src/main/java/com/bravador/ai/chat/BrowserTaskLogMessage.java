package com.bravador.ai.chat;

import navigation.ActionCallback;

/**
 * Builds a log line lazily: the string is produced only when invoke runs. Kind 0 delegates to
 * buildLogMessage and kind 1 gives the join-connected line. Kind 2 gives the
 * failure-ignored-after-cancel line, and any other kind gives the reconnect line.
 */
public final class BrowserTaskLogMessage implements ActionCallback {
    public final int kind;
    public final String traceId;
    public final int number;
    public final ChatApiClient client;
    public final String detail;
    public final String primaryId;
    public final String secondaryId;

    /**
     * Always kind 0.
     */
    public BrowserTaskLogMessage(String traceId, int number, ChatApiClient client, String detail, String primaryId,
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
                    return ChatApi$startBrowserTask$2.buildLogMessage(this.traceId, this.number, this.client,
                            this.detail, primaryId, secondaryId);
                }
            case 1:
                {
                    String roomIdSuffix = kotlin.text.StringsKt.takeLast(this.detail, 8);
                    String runIdSuffix = kotlin.text.StringsKt.takeLast(this.primaryId, 8);
                    String secondaryId = this.secondaryId;
                    // A null secondaryId is logged as "none"; the other ids get no null check
                    // here.
                    String lastEventIdSuffix = secondaryId != null ? kotlin.text.StringsKt.takeLast(secondaryId, 8) : "none";
                    StringBuilder builder = androidx.activity.a_2.A("chatV3 join connected traceId=", this.traceId,
                            " route=v3_durable_room roomIdSuffix=", roomIdSuffix, " runIdSuffix=");
                    androidx.compose.ui.layout.o_2.y(builder, runIdSuffix, " lastEventIdSuffix=", lastEventIdSuffix,
                            " status=");
                    return builder.append(this.number).toString();
                }
            case 2:
                {
                    // Only kinds 2 and above read client; kind 1 never uses it.
                    String sessionIdSuffix = ChatApiClient.idSuffix(this.client, this.primaryId);
                    String taskIdSuffix = kotlin.text.StringsKt.takeLast(this.secondaryId, 8);
                    StringBuilder builder = androidx.camera.video.a_2.q(
                            "browserTaskWebSocket failureIgnoredAfterCancel traceId=", this.number, this.traceId,
                            " attempt=", " reason=");
                    androidx.compose.ui.layout.o_2.y(builder, this.detail, " sessionIdSuffix=", sessionIdSuffix,
                            " taskIdSuffix=");
                    return builder.append(taskIdSuffix).toString();
                }
            // Uses the same fields as kind 2; only the message prefix differs.
            default:
                {
                    String sessionIdSuffix = ChatApiClient.idSuffix(this.client, this.primaryId);
                    String taskIdSuffix = kotlin.text.StringsKt.takeLast(this.secondaryId, 8);
                    StringBuilder builder = androidx.camera.video.a_2.q("browserTaskWebSocket reconnect traceId=",
                            this.number, this.traceId, " attempt=", " reason=");
                    androidx.compose.ui.layout.o_2.y(builder, this.detail, " sessionIdSuffix=", sessionIdSuffix,
                            " taskIdSuffix=");
                    return builder.append(taskIdSuffix).toString();
                }
        }
    }

    /**
     * Kind is passed through, and any value other than 0, 1 or 2 produces the reconnect line.
     */
    public BrowserTaskLogMessage(String traceId, int number, String detail, ChatApiClient client, String primaryId,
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
     * Always kind 1. The argument order differs from the other constructors, so the constructor
     * chosen fixes the format.
     */
    public BrowserTaskLogMessage(String traceId, ChatApiClient client, String detail, String primaryId,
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
