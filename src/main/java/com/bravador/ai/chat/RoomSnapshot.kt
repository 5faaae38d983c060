/*
 * Pairs a conversation payload with its snapshot source as a ChatEvent2 event.
 */
package com.bravador.ai.chat

data class RoomSnapshot(
    public val detail: ConversationPayload,
    public val source: ChatSseRoomSnapshotSource
) :
    ChatEvent2
