/*
 * Builds, on demand, one diagnostic log line for a message-history snapshot event, from values
 * captured at construction plus fields read from the event and the history JSON. Missing ids
 * become none, except the room id, which falls back to roomIdFallback; a missing status or model
 * becomes an empty string. Some parts are fixed text: runId, messagePayloadMessageId and
 * chunkPayloadMessageId are always none, and deltaLength is always 0.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;
import com.bravador.ai.ComposeHelpers;

public final class MessageHistorySnapshotLog implements ActionCallback {
    public final kotlinx.serialization.json.JsonObject historyPayload;
    public final String messageId;
    public final String parentId;
    public final String payloadMessageId;
    public final String roomIdFallback;
    public final ChatRoomEvent snapshot;
    public final int snapshotIndex;
    public final String stream;
    public final String toolCallId;
    public final String traceId;
    public final boolean duplicate;

    public MessageHistorySnapshotLog(String traceId, String stream, boolean duplicate, ChatRoomEvent snapshot, String roomIdFallback, int snapshotIndex, String messageId, String payloadMessageId, String parentId, String toolCallId, ChatApi chatApi, kotlinx.serialization.json.JsonObject historyPayload) {
        this.traceId = traceId;
        this.stream = stream;
        this.duplicate = duplicate;
        this.snapshot = snapshot;
        this.roomIdFallback = roomIdFallback;
        this.snapshotIndex = snapshotIndex;
        this.messageId = messageId;
        this.payloadMessageId = payloadMessageId;
        this.parentId = parentId;
        this.toolCallId = toolCallId;
        this.historyPayload = historyPayload;
    }

    @Override
    public final Object invoke() {
        ChatRoomEvent chatRoomEvent = this.snapshot;
        String eventId = chatRoomEvent.getEventId();
        if (eventId == null) {
            eventId = "none";
        }
        String roomId = chatRoomEvent.getRoomId();
        if (roomId == null) {
            // If roomIdFallback is also null, StringBuilder appends the text null.
            roomId = this.roomIdFallback;
        }
        String payloadId = this.payloadMessageId;
        if (payloadId == null) {
            payloadId = "none";
        }
        String parent = this.parentId;
        if (parent == null) {
            parent = "none";
        }
        String toolCall = this.toolCallId;
        if (toolCall == null) {
            toolCall = "none";
        }
        String content = ChatApi.getStringField("content", this.historyPayload);
        // The length counts the UTF-16 chars of content, and absent content gives 0; for example,
        // content hello gives contentLength=5.
        int contentLength = content != null ? content.length() : 0;
        String status = ChatApi.getStringField("status", this.historyPayload);
        if (status == null) {
            status = "";
        }
        // model_name is offered before selected_model; a null result becomes an empty string
        // rather than none.
        String firstNonBlank = ChatApi.firstNonBlank(ChatApi.getStringField("model_name", this.historyPayload), ChatApi.getStringField("selected_model", this.historyPayload));
        String model = firstNonBlank != null ? firstNonBlank : "";
        StringBuilder builder = new StringBuilder("chatV3 assistant event ids traceId=").append(this.traceId).append(" stream=").append(this.stream).append(" type=message_history_snapshot duplicate=");
        // The duplicate flag and the eventId segment, with the labels around it, go through
        // ComposeHelpers.appendBoolAndStrings on the same builder before the room id is appended.
        ComposeHelpers.appendBoolAndStrings(builder, this.duplicate, " eventId=", eventId, " roomId=");
        builder.append(roomId).append(" runId=none snapshotIndex=").append(this.snapshotIndex).append(" snapshotRole=");
        builder.append(this.messageId).append(" messageId=").append(payloadId).append(" payloadMessageId=");
        builder.append(payloadId).append(" messagePayloadMessageId=none chunkPayloadMessageId=none parentId=").append(parent).append(" toolCallId=");
        builder.append(toolCall).append(" deltaLength=0 contentLength=").append(contentLength).append(" status=");
        return builder.append(status).append(" model=").append(model).toString();
    }
}
