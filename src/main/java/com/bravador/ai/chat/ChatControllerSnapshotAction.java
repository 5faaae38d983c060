/*
 * Picks one of three log messages about a session snapshot by kind. Kinds 0 and 1 delegate to
 * helpers with the controller, session id and snapshot, and any other kind builds the message
 * here.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class ChatControllerSnapshotAction implements ActionCallback {
    public final int kind;
    public final ChatController controller;
    public final String sessionId;
    public final ChatSessionDetail snapshot;

    public ChatControllerSnapshotAction(ChatController chatController, String sessionId, ChatSessionDetail chatSessionDetail, int kind) {
        this.kind = kind;
        this.controller = chatController;
        this.sessionId = sessionId;
        this.snapshot = chatSessionDetail;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatController$openSession$6.openSessionRefreshMessage(this.controller, this.sessionId, this.snapshot);
            case 1:
                return ChatController$scheduleIncompleteSessionRefresh$job$1.incompleteSessionMessage(this.controller, this.sessionId, this.snapshot);
            default:
                // shortId shortens the session id, and messageCount is the size of the snapshot's
                // message list at invoke time, so the snapshot and its list must be non-null.
                return "controller room snapshot sessionIdSuffix=" + ChatController.shortId(this.sessionId) + " messageCount=" + this.snapshot.messages.size();
        }
    }
}
