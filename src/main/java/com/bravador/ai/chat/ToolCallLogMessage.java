/*
 * Builds one detail log line, on demand, for a tool call seen in a chat room event stream. The
 * constructor captures the trace id, stream label, event, duplicate flag and index, a ChatApi used
 * to read fields, a fallback room id and three JSON objects. invoke reads ids from the tool call
 * and keeps their last 8 characters, measures the arguments, lists the key sets, then joins
 * everything into space-separated key=value pairs. The work is done only when a caller asks for
 * the text.
 */
package com.bravador.ai.chat;

import java.util.List;
import java.util.Set;

import com.bravador.ai.ComposeHelpers;

public final class ToolCallLogMessage implements kotlin.jvm.functions.Function0 {
    public final String traceId;
    public final String stream;
    public final ChatRoomEvent event;
    public final boolean duplicate;
    public final int index;
    public final ChatApi api;
    public final String fallbackRoomId;
    /**
     * This is the object the ids, tool name and arguments are read from. rawCall is used only for
     * its key list and function only for its name and keys.
     */
    public final kotlinx.serialization.json.JsonObject toolCall;
    public final kotlinx.serialization.json.JsonObject function;
    public final kotlinx.serialization.json.JsonObject rawCall;

    public ToolCallLogMessage(String traceId, String stream, ChatRoomEvent event, boolean duplicate, int index, ChatApi api, String fallbackRoomId, kotlinx.serialization.json.JsonObject toolCall, kotlinx.serialization.json.JsonObject function, kotlinx.serialization.json.JsonObject rawCall) {
        this.traceId = traceId;
        this.stream = stream;
        this.event = event;
        this.duplicate = duplicate;
        this.index = index;
        this.api = api;
        this.fallbackRoomId = fallbackRoomId;
        this.toolCall = toolCall;
        this.function = function;
        this.rawCall = rawCall;
    }

    @Override
    public final Object invoke() {
        ChatRoomEvent event = this.event;
        String type = event.getRawEventType();
        String roomId = event.getRoomId();
        // The event's room id wins, and fallbackRoomId is used when it is null. takeLast(8) keeps
        // the last 8 characters, or the whole string if it is shorter, so room-12345678 gives
        // 12345678.
        String roomIdSuffix = kotlin.text.StringsKt.takeLast(roomId == null ? fallbackRoomId : roomId, 8);
        kotlinx.serialization.json.JsonObject toolCall = this.toolCall;
        String runId = ChatApi.runIdOf(toolCall);
        String toolCallIdSuffix = "none";
        // Each id is looked up in the tool call and shortened the same way, and a missing id
        // prints as none.
        String runIdSuffix = runId != null ? kotlin.text.StringsKt.takeLast(runId, 8) : "none";
        String messageId = ChatApi.messageIdOf(toolCall);
        String messageIdSuffix = messageId != null ? kotlin.text.StringsKt.takeLast(messageId, 8) : "none";
        String parentId = ChatApi.parentIdOf(toolCall);
        String parentIdSuffix = parentId != null ? kotlin.text.StringsKt.takeLast(parentId, 8) : "none";
        String taskId = ChatApi.taskIdOf(toolCall);
        String taskIdSuffix = taskId != null ? kotlin.text.StringsKt.takeLast(taskId, 8) : "none";
        String agentTaskId = ChatApi.agentTaskIdOf(toolCall);
        String agentTaskIdSuffix = agentTaskId != null ? kotlin.text.StringsKt.takeLast(agentTaskId, 8) : "none";
        // toolCallIdSuffix starts as none and is replaced only when the id is found.
        String toolCallId = ChatApi.toolCallIdOf(toolCall);
        if (toolCallId != null) {
            toolCallIdSuffix = kotlin.text.StringsKt.takeLast(toolCallId, 8);
        }
        String toolName = ChatApi.toolNameOf(toolCall);
        // This stays empty and serves only as the fallback text for functionKeys.
        String resolvedType = "";
        // A missing tool name or function name becomes an empty string instead of the text null.
        if (toolName == null) {
            toolName = "";
        }
        kotlinx.serialization.json.JsonObject function = this.function;
        String functionName;
        if (function != null) {
            functionName = ChatApi.stringField("name", function);
        } else {
            functionName = null;
        }
        if (functionName == null) {
            functionName = "";
        }
        // The arguments come from two sources: the string field, and the arguments element
        // rendered as text by ChatApi. The first non-blank one is used.
        String[] candidates = new String[2];
        candidates[0] = ChatApi.stringField("arguments", toolCall);
        kotlinx.serialization.json.JsonElement arguments = (kotlinx.serialization.json.JsonElement) toolCall.get("arguments");
        candidates[1] = api.elementText(arguments);
        String firstNonBlank = ChatApi.firstNonBlank(candidates);
        // Only the length of the arguments is logged, and it is 0 when both candidates are blank
        // or absent.
        int length = firstNonBlank != null ? firstNonBlank.length() : 0;
        // The keys of rawCall are sorted and joined as [a, b, c]. After 20 keys the list is cut
        // and ends with ... to keep the line bounded.
        String callKeys = kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.sorted((Iterable) rawCall.keySet()), ", ", "[", "]", 20, "...", null);
        Set keySet;
        List sortedKeys;
        String functionKeysOrNull;
        // Function keys are listed the same way when a function object exists, and otherwise the
        // field prints empty.
        if (function != null && (keySet = function.keySet()) != null && (sortedKeys = kotlin.collections.CollectionsKt.sorted((Iterable) keySet)) != null) {
            functionKeysOrNull = kotlin.collections.CollectionsKt.joinToString(sortedKeys, ", ", "[", "]", 20, "...", null);
        } else {
            functionKeysOrNull = null;
        }
        String functionKeys = functionKeysOrNull != null ? functionKeysOrNull : resolvedType;
        StringBuilder builder = new StringBuilder("chatV3 agentV2 toolCall detail traceId=").append(traceId).append(" stream=").append(this.stream).append(" type=");
        // The index label goes to this helper and the index value is appended right after it, so
        // these two steps must stay in this order.
        ComposeHelpers.appendStringsFlag(builder, type, " duplicate=", this.duplicate, " index=");
        builder.append(index);
        builder.append(" roomIdSuffix=");
        builder.append(roomIdSuffix);
        builder.append(" runIdSuffix=");
        builder.append(runIdSuffix).append(" messageIdSuffix=").append(messageIdSuffix).append(" parentIdSuffix=");
        builder.append(parentIdSuffix).append(" taskIdSuffix=").append(taskIdSuffix).append(" agentTaskIdSuffix=");
        builder.append(agentTaskIdSuffix).append(" toolCallIdSuffix=").append(toolCallIdSuffix).append(" tool=");
        builder.append(toolName).append(" function=").append(functionName).append(" argumentsLength=");
        // Fragments are appended in a fixed order, so anything parsing these lines relies on the
        // key names and their sequence.
        return builder.append(length).append(" callKeys=").append(callKeys).append(" functionKeys=").append(functionKeys).toString();
    }
}
