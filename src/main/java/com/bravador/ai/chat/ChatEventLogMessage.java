/*
 * Builds one completion log line only when invoke runs. kind decides whether the captured event is
 * read as an applied message edit or as a room snapshot.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class ChatEventLogMessage implements ActionCallback {
    public final int kind;
    public final String traceId;
    public final ChatApi chatApi;
    public final ChatEventSink event;

    public ChatEventLogMessage(String traceId, ChatApi chatApi, ChatEventSink chatEventSink, int kind) {
        this.kind = kind;
        this.traceId = traceId;
        this.chatApi = chatApi;
        this.event = chatEventSink;
    }

    @Override
    public final Object invoke() {
        // The event's class must match kind. Kind 0 with a non-edit event, or any other kind with
        // a non-RoomSnapshot event, throws ClassCastException at the cast.
        switch (this.kind) {
            case 0:
                ChatMessageEditApplied chatMessageEditApplied = (ChatMessageEditApplied) this.event;
                String str = chatMessageEditApplied.deletedFromMessageId;
                // Both ids pass through takeLast with 8 before logging instead of being appended
                // directly. The message and its id must be non-null.
                return new StringBuilder("completion event=message_edit_applied traceId=").append(this.traceId).append(" deletedIdSuffix=").append(kotlin.text.StringsKt.takeLast(str, 8)).append(" messageIdSuffix=").append(kotlin.text.StringsKt.takeLast(chatMessageEditApplied.message.id, 8)).toString();
            default:
                RoomSnapshot roomSnapshot = (RoomSnapshot) this.event;
                // takeLast keeps at most the last 8 characters, so a short session id such as
                // "abc" is logged whole.
                String sessionIdSuffix = kotlin.text.StringsKt.takeLast(roomSnapshot.getDetail().getSession().getId(), 8);
                // The count is the size of the snapshot's message list as read when invoke runs.
                int size = roomSnapshot.getDetail().getMessages().size();
                return new StringBuilder("completion event=room_snapshot traceId=").append(this.traceId).append(" sessionIdSuffix=").append(sessionIdSuffix).append(" messageCount=").append(size).toString();
        }
    }
}
