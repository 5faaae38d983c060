/*
 * Room event types, each paired with a wire string returned by getWireValue. Every wire value is
 * the constant name in snake_case, so AgentV2ToolFinish becomes agent_v2_tool_finish and Unknown
 * becomes unknown, and each string can be read straight from its name. The static block creates
 * Companion before it builds the entries list.
 */
package com.bravador.ai.chat;

public enum ChatRoomEventType {
    SnapshotBegin("snapshot_begin"),
    MessageHistory("message_history"),
    ActiveRunsSnapshot("active_runs_snapshot"),
    SnapshotEnd("snapshot_end"),
    ChannelRefreshRequired("channel_refresh_required"),
    RoomResetRequired("room_reset_required"),
    RunQueued("run_queued"),
    RunStarted("run_started"),
    RunCompleted("run_completed"),
    RunFailed("run_failed"),
    UserMessageCreated("user_message_created"),
    AssistantMessageStarted("assistant_message_started"),
    AssistantMessageDelta("assistant_message_delta"),
    AssistantMessageFinished("assistant_message_finished"),
    ParallelChatReady("parallel_chat_ready"),
    ParallelOperationStarted("parallel_operation_started"),
    ParallelContextSelected("parallel_context_selected"),
    ParallelModelFinished("parallel_model_finished"),
    ToolStarted("tool_started"),
    ToolFinished("tool_finished"),
    MessageEditApplied("message_edit_applied"),
    SessionTitleUpdated("session_title_updated"),
    AgentV2TaskStarted("agent_v2_task_started"),
    AgentV2StreamingContent("agent_v2_streaming_content"),
    AgentV2ToolCalls("agent_v2_tool_calls"),
    AgentV2ToolFinish("agent_v2_tool_finish"),
    AgentV2TaskCompleted("agent_v2_task_completed"),
    AgentV2Control("agent_v2_control"),
    AgentV2Error("agent_v2_error"),
    EventMessageChunk("event_message_chunk"),
    Unknown("unknown");

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES;
    public static final ChatUiPlaceholder Companion;
    private final String wireValue;

    static {
        // Companion is assigned before the entries list, and nothing shown here makes either one
        // depend on the other.
        Companion = new ChatUiPlaceholder();
        ChatRoomEventType[] types = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(types);
    }

    ChatRoomEventType(String wireValue) {
        this.wireValue = wireValue;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the constructor's string unchanged. This enum defines no lookup from a string back
     * to a constant.
     */
    public final String getWireValue() {
        return wireValue;
    }
}
