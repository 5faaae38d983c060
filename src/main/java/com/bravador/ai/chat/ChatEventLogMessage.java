package com.bravador.ai.chat;

import navigation.ActionCallback;

/**
 * kind 0 expects a ChatMessageEditApplied event, and any other kind a RoomSnapshot. A mismatch
 * throws ClassCastException.
 */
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
        switch (this.kind) {
            case 0:
                ChatMessageEditApplied chatMessageEditApplied = (ChatMessageEditApplied) this.event;
                String str = chatMessageEditApplied.deletedFromMessageId;
                // Both ids pass through takeLast with 8 before logging instead of being appended
                // directly. The message and its id must be non-null.
                return androidx.activity.a_2.A("completion event=message_edit_applied traceId=", this.traceId, " deletedIdSuffix=", kotlin.text.StringsKt.takeLast(str, 8), " messageIdSuffix=").append(kotlin.text.StringsKt.takeLast(chatMessageEditApplied.message.id, 8)).toString();
            default:
                RoomSnapshot roomSnapshot = (RoomSnapshot) this.event;
                // The session and messages must be non-null. Only the message count is logged, not
                // the messages.
                String sessionIdSuffix = kotlin.text.StringsKt.takeLast(roomSnapshot.getDetail().getSession().getId(), 8);
                int size = roomSnapshot.getDetail().getMessages().size();
                return androidx.activity.a_2.A("completion event=room_snapshot traceId=", this.traceId, " sessionIdSuffix=", sessionIdSuffix, " messageCount=").append(size).toString();
        }
    }
}
