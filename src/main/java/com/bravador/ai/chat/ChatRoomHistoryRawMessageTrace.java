/*
 * Builds one diagnostic log line for a single raw message from a chat room history response, but
 * only when invoke is called. Ids are cut to their last 8 characters or replaced by none. Tool,
 * status and model text fall back to empty strings. Content and HTML are reduced to character
 * counts, so the line carries lengths and key names instead of message bodies. Several values are
 * looked up first in the message's own JSON fields and then in the optional parent fields.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ComposeHelpers;
import java.util.List;
import java.util.Set;

public final class ChatRoomHistoryRawMessageTrace implements kotlin.jvm.functions.Function0 {
    public final String traceId;
    public final String stream;
    public final boolean duplicate;
    public final ChatRoomEvent roomInfo;
    public final String roomIdFallback;
    public final int index;
    public final String role;
    public final String messageId;
    /**
     * The message's own JSON object and the source of most fields read in invoke. Its get and
     * keySet are called without a null check, so it must be present.
     */
    public final kotlinx.serialization.json.JsonObject rawMessageFields;
    public final String toolCallId;
    public final String toolCallName;
    /**
     * Optional parent object. When it is null, the parent lookups are skipped and metadataKeys
     * ends up as an empty string.
     */
    public final kotlinx.serialization.json.JsonObject rawMessageParentFields;

    public ChatRoomHistoryRawMessageTrace(String traceId, String stream, boolean duplicate, ChatApi chatApi, ChatRoomEvent roomInfo, String roomIdFallback, int index, String role, String messageId, kotlinx.serialization.json.JsonObject rawMessageFields, String toolCallId, String toolCallName, kotlinx.serialization.json.JsonObject rawMessageParentFields) {
        this.traceId = traceId;
        this.stream = stream;
        this.duplicate = duplicate;
        this.roomInfo = roomInfo;
        this.roomIdFallback = roomIdFallback;
        this.index = index;
        this.role = role;
        this.messageId = messageId;
        this.rawMessageFields = rawMessageFields;
        this.toolCallId = toolCallId;
        this.toolCallName = toolCallName;
        this.rawMessageParentFields = rawMessageParentFields;
    }

    @Override
    public final Object invoke() {
        String roomId = this.roomInfo.getRoomId();
        // A null room id from roomInfo falls back to roomIdFallback. takeLast keeps the whole
        // string when it is shorter than 8, so abc stays abc, while room-12345678 becomes
        // 12345678.
        String roomIdSuffix = kotlin.text.StringsKt.takeLast(roomId == null ? this.roomIdFallback : roomId, 8);
        // Each optional id below follows the same rule: its last 8 characters if present,
        // otherwise the literal none.
        String messageIdSuffix = this.messageId != null ? kotlin.text.StringsKt.takeLast(this.messageId, 8) : "none";
        String idField = ChatApi.getStringField("id", this.rawMessageFields);
        String idSuffix = idField != null ? kotlin.text.StringsKt.takeLast(idField, 8) : "none";
        String clientMessageId = ChatApi.getStringField("client_message_id", this.rawMessageFields);
        String clientMessageIdSuffix = clientMessageId != null ? kotlin.text.StringsKt.takeLast(clientMessageId, 8) : "none";
        String requestMessageId = ChatApi.getStringField("request_message_id", this.rawMessageFields);
        String requestMessageIdSuffix = requestMessageId != null ? kotlin.text.StringsKt.takeLast(requestMessageId, 8) : "none";
        String parentIdSuffix = this.toolCallId != null ? kotlin.text.StringsKt.takeLast(this.toolCallId, 8) : "none";
        String toolCallIdSuffix = "none";
        if (this.toolCallName != null) {
            toolCallIdSuffix = kotlin.text.StringsKt.takeLast(this.toolCallName, 8);
        }
        // Candidates go to firstNonBlank in this order: tool_call_name from the message, then
        // tool_name from the message, then tool_call_name from the parent. The parent candidate is
        // null when there are no parent fields, and a null result becomes an empty string.
        String toolName = ChatApi.firstNonBlank(ChatApi.getStringField("tool_call_name", this.rawMessageFields), ChatApi.getStringField("tool_name", this.rawMessageFields), this.rawMessageParentFields != null ? ChatApi.getStringField("tool_call_name", this.rawMessageParentFields) : null);
        if (toolName == null) {
            toolName = "";
        }
        String status = ChatApi.getStringField("status", this.rawMessageFields);
        if (status == null) {
            status = "";
        }
        String modelName = ChatApi.firstNonBlank(ChatApi.getStringField("model_name", this.rawMessageFields), ChatApi.getStringField("selected_model", this.rawMessageFields));
        if (modelName == null) {
            modelName = "";
        }
        String content = ChatApi.getStringField("content", this.rawMessageFields);
        // Only the length is logged; a missing content field counts as 0.
        int contentLength = content != null ? content.length() : 0;
        String htmlContent = ChatApi.firstNonBlank(ChatApi.getStringField("html_content", this.rawMessageFields), this.rawMessageParentFields != null ? ChatApi.getStringField("html_content", this.rawMessageParentFields) : null);
        int htmlLength = htmlContent != null ? htmlContent.length() : 0;
        // References are counted only when the value is a JSON array; a missing key or any other
        // JSON type gives 0.
        Object references = this.rawMessageFields.get("references");
        kotlinx.serialization.json.JsonArray referenceArray = references instanceof kotlinx.serialization.json.JsonArray ? (kotlinx.serialization.json.JsonArray) references : null;
        int referenceCount = referenceArray != null ? referenceArray.size() : 0;
        // Keys are sorted and joined as [a, b, ...] with a limit of 16. With 20 keys, the first 16
        // are printed, followed by the ... marker, which keeps the line bounded for large objects.
        String keys = kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.sorted((Iterable) this.rawMessageFields.keySet()), ", ", "[", "]", 16, "...", null);
        kotlinx.serialization.json.JsonObject parentFields = this.rawMessageParentFields;
        Set metadataKeySet;
        List sortedMetadataKeys;
        String metadataKeys;
        // The chained checks leave metadataKeys null when there is no parent object; the next step
        // turns that null into an empty string.
        if (parentFields != null && (metadataKeySet = parentFields.keySet()) != null && (sortedMetadataKeys = kotlin.collections.CollectionsKt.sorted((Iterable) metadataKeySet)) != null) {
            metadataKeys = kotlin.collections.CollectionsKt.joinToString(sortedMetadataKeys, ", ", "[", "]", 16, "...", null);
        } else {
            metadataKeys = null;
        }
        if (metadataKeys == null) {
            metadataKeys = "";
        }
        // Output order: traceId, stream, duplicate, roomIdSuffix, index, role, the id suffixes,
        // tool, status, model, contentLength, htmlLength, referenceCount, keys, then metadataKeys.
        StringBuilder builder = new StringBuilder("chatV3 room history rawMessage traceId=").append(this.traceId).append(" stream=").append(this.stream).append(" duplicate=");
        ComposeHelpers.appendBoolAndStrings(builder, this.duplicate, " roomIdSuffix=", roomIdSuffix, " index=");
        builder.append(this.index);
        builder.append(" role=");
        builder.append(this.role);
        builder.append(" messageIdSuffix=");
        builder.append(messageIdSuffix).append(" idSuffix=").append(idSuffix).append(" clientMessageIdSuffix=");
        builder.append(clientMessageIdSuffix).append(" requestMessageIdSuffix=").append(requestMessageIdSuffix).append(" parentIdSuffix=");
        builder.append(parentIdSuffix).append(" toolCallIdSuffix=").append(toolCallIdSuffix).append(" tool=");
        builder.append(toolName).append(" status=").append(status).append(" model=");
        builder.append(modelName).append(" contentLength=").append(contentLength).append(" htmlLength=");
        builder.append(htmlLength).append(" referenceCount=").append(referenceCount).append(" keys=");
        return builder.append(keys).append(" metadataKeys=").append(metadataKeys).toString();
    }
}
