/*
 * Lazily builds one-line trace messages for chat room events, choosing the format by the variant
 * each constructor sets. Variant 0 describes an agent result from three JSON objects: shortened
 * ids pulled from the result, tool and function names, content length, search result count and
 * sorted key lists. Variant 1 describes a room event from its event, room, run and message ids
 * plus the payload status. Ids are cut to their last 8 characters, and a missing optional id
 * prints as none.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ComposeHelpers;
import java.util.List;
import java.util.Set;

public final class ChatTraceDescriber implements kotlin.jvm.functions.Function0 {
    /**
     * Set to 0 by the JSON result constructor and 1 by the room event constructor.
     */
    public final int variant;
    public final String traceId;
    public final String stream;
    public final ChatRoomEvent event;
    public final boolean duplicate;
    /**
     * The event index in variant 0. In variant 1 it is printed under the payloadKeyCount label.
     */
    public final int index;
    /**
     * Used in place of the event's room id when getRoomId returns null.
     */
    public final String fallbackRoomId;
    /**
     * message, parameters and functions are JsonObjects in variant 0 and String ids in variant 1;
     * invoke casts them back per variant.
     */
    public final Object message;
    public final Object parameters;
    public final Object functions;

    /**
     * message is the result JSON and parameters the function JSON, which may be null. functions is
     * the object whose sorted keys become resultKeys.
     */
    public ChatTraceDescriber(String traceId, String stream, ChatRoomEvent event, boolean duplicate, int index, final ChatApi chatApi, final String fallbackRoomId, final kotlinx.serialization.json.JsonObject message, final kotlinx.serialization.json.JsonObject parameters, final kotlinx.serialization.json.JsonObject functions) {
        this.variant = 0;
        this.traceId = traceId;
        this.stream = stream;
        this.event = event;
        this.duplicate = duplicate;
        this.index = index;
        this.fallbackRoomId = fallbackRoomId;
        this.message = message;
        this.parameters = parameters;
        this.functions = functions;
    }

    /**
     * message, parameters and functions carry the run id, the room message id and the client
     * message id, any of which may be null.
     */
    public ChatTraceDescriber(String traceId, String stream, ChatRoomEvent event, boolean duplicate, ChatApi chatApi, String fallbackRoomId, String message, String parameters, String functions, int index) {
        this.variant = 1;
        this.traceId = traceId;
        this.stream = stream;
        this.event = event;
        this.duplicate = duplicate;
        this.fallbackRoomId = fallbackRoomId;
        this.message = message;
        this.parameters = parameters;
        this.functions = functions;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                final kotlinx.serialization.json.JsonObject resultJson = (kotlinx.serialization.json.JsonObject) this.message;
                final kotlinx.serialization.json.JsonObject functionJson = (kotlinx.serialization.json.JsonObject) this.parameters;
                final kotlinx.serialization.json.JsonObject functionsJson = (kotlinx.serialization.json.JsonObject) this.functions;
                final ChatRoomEvent resultEvent = this.event;
                String resultType = resultEvent.getRawEventType();
                String resultRoomId = resultEvent.getRoomId();
                // A null room id falls back to fallbackRoomId. takeLast then keeps at most 8
                // characters, so a 5-character id prints whole.
                if (resultRoomId == null) {
                    resultRoomId = this.fallbackRoomId;
                }
                String resultRoomIdSuffix = kotlin.text.StringsKt.takeLast(resultRoomId, 8);
                String runId = ChatApi.extractRunId(resultJson);
                // Each optional id becomes its last 8 characters, or the literal none when absent.
                // For example, run id abcdef0123456789 prints as 23456789.
                String runIdSuffix = runId != null ? kotlin.text.StringsKt.takeLast(runId, 8) : "none";
                String messageId = ChatApi.extractMessageId(resultJson);
                String messageIdSuffix = messageId != null ? kotlin.text.StringsKt.takeLast(messageId, 8) : "none";
                String parentId = ChatApi.extractParentId(resultJson);
                String parentIdSuffix = parentId != null ? kotlin.text.StringsKt.takeLast(parentId, 8) : "none";
                String taskId = ChatApi.extractTaskId(resultJson);
                String taskIdSuffix = taskId != null ? kotlin.text.StringsKt.takeLast(taskId, 8) : "none";
                String agentTaskId = ChatApi.extractAgentTaskId(resultJson);
                String agentTaskIdSuffix = agentTaskId != null ? kotlin.text.StringsKt.takeLast(agentTaskId, 8) : "none";
                String toolCallId = ChatApi.extractToolCallId(resultJson);
                String toolCallIdSuffix = toolCallId != null ? kotlin.text.StringsKt.takeLast(toolCallId, 8) : "none";
                String toolName = ChatApi.extractToolName(resultJson);
                // Tool and function names default to the empty string, not to none like the ids.
                if (toolName == null) {
                    toolName = "";
                }
                // A null functionJson leaves both the function name and functionKeys empty.
                String functionName = functionJson != null ? ChatApi.getStringField("name", functionJson) : null;
                if (functionName == null) {
                    functionName = "";
                }
                String content = ChatApi.getStringField("content", resultJson);
                // A missing content field counts as length 0.
                int contentLength = content != null ? content.length() : 0;
                Object searchResults = resultJson.get("search_results");
                // search_results is counted only when it is a kotlinx.serialization.json.JsonArray. Any other value, or no
                // value, gives 0.
                kotlinx.serialization.json.JsonArray searchResultArray = searchResults instanceof kotlinx.serialization.json.JsonArray ? (kotlinx.serialization.json.JsonArray) searchResults : null;
                int searchResultCount = searchResultArray != null ? searchResultArray.size() : 0;
                // joinToString with limit 20 keeps the first 20 sorted keys and then appends the
                // ... marker. For example, 25 keys print 20 names followed by the marker.
                String resultKeys = kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.sorted(functionsJson.keySet()), ", ", "[", "]", 20, "...", null);
                Set parameterKeys;
                List parameterKeyList;
                // The chained null checks let a null functionJson, key set or sorted list
                // short-circuit to null, which is turned into an empty string below.
                String functionKeys = (functionJson == null || (parameterKeys = functionJson.keySet()) == null || (parameterKeyList = kotlin.collections.CollectionsKt.sorted(parameterKeys)) == null) ? null : kotlin.collections.CollectionsKt.joinToString(parameterKeyList, ", ", "[", "]", 20, "...", null);
                if (functionKeys == null) {
                    functionKeys = "";
                }
                // The message field order is fixed: traceId, stream, type, duplicate, index, then
                // the id suffixes, names, counts and key lists.
                StringBuilder resultBuilder = new StringBuilder("chatV3 agentV2 result detail traceId=").append(this.traceId).append(" stream=").append(this.stream).append(" type=");
                ComposeHelpers.appendStringsFlag(resultBuilder, resultType, " duplicate=", this.duplicate, " index=");
                resultBuilder.append(this.index);
                resultBuilder.append(" roomIdSuffix=");
                resultBuilder.append(resultRoomIdSuffix);
                resultBuilder.append(" runIdSuffix=");
                resultBuilder.append(runIdSuffix).append(" messageIdSuffix=").append(messageIdSuffix).append(" parentIdSuffix=");
                resultBuilder.append(parentIdSuffix).append(" taskIdSuffix=").append(taskIdSuffix).append(" agentTaskIdSuffix=");
                resultBuilder.append(agentTaskIdSuffix).append(" toolCallIdSuffix=").append(toolCallIdSuffix).append(" tool=");
                resultBuilder.append(toolName).append(" function=").append(functionName).append(" contentLength=");
                resultBuilder.append(contentLength).append(" searchResultCount=").append(searchResultCount).append(" resultKeys=");
                return resultBuilder.append(resultKeys).append(" functionKeys=").append(functionKeys).toString();
            default:
                final String roomRunId = (String) this.message;
                final String roomMessageId = (String) this.parameters;
                final String clientMessageId = (String) this.functions;
                final ChatRoomEvent roomEvent = this.event;
                String roomEventType = roomEvent.getRawEventType();
                String eventId = roomEvent.getEventId();
                String eventIdSuffix = eventId != null ? kotlin.text.StringsKt.takeLast(eventId, 8) : "none";
                String roomId = roomEvent.getRoomId();
                // Same fallback as variant 0: the event's room id, else fallbackRoomId, trimmed to
                // 8 characters.
                String roomIdSuffix = kotlin.text.StringsKt.takeLast(roomId == null ? this.fallbackRoomId : roomId, 8);
                String roomRunIdSuffix = roomRunId != null ? kotlin.text.StringsKt.takeLast(roomRunId, 8) : "none";
                String roomMessageIdSuffix = roomMessageId != null ? kotlin.text.StringsKt.takeLast(roomMessageId, 8) : "none";
                String clientMessageIdSuffix = clientMessageId != null ? kotlin.text.StringsKt.takeLast(clientMessageId, 8) : "none";
                // Status is read from the event payload and printed empty when absent.
                String status = ChatMessageStatusUtils.getStringValue("status", roomEvent.getPayload());
                if (status == null) {
                    status = "";
                }
                StringBuilder roomBuilder = new StringBuilder("chatV3 room event traceId=").append(this.traceId).append(" stream=").append(this.stream).append(" type=");
                ComposeHelpers.appendStringsFlag(roomBuilder, roomEventType, " duplicate=", this.duplicate, " eventIdSuffix=");
                roomBuilder.append(eventIdSuffix).append(" roomIdSuffix=").append(roomIdSuffix).append(" runIdSuffix=");
                roomBuilder.append(roomRunIdSuffix).append(" messageIdSuffix=").append(roomMessageIdSuffix).append(" clientMessageIdSuffix=");
                roomBuilder.append(clientMessageIdSuffix).append(" status=").append(status).append(" payloadKeyCount=");
                // index is printed under the payloadKeyCount label in this variant.
                roomBuilder.append(this.index);
                return roomBuilder.toString();
        }
    }
}
