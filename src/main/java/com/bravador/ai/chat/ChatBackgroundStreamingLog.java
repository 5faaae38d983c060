/*
 * Deferred log message for a background-streaming change. The two flags are fixed when the
 * callback is built, while the controller's active flag and session id are read only when invoke
 * runs, so the text shows controller state at logging time.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class ChatBackgroundStreamingLog implements ActionCallback {
    public final boolean appForeground;
    public final boolean detached;
    public final ChatController controller;

    public ChatBackgroundStreamingLog(boolean appForeground, boolean detached, ChatController chatController) {
        this.appForeground = appForeground;
        this.detached = detached;
        this.controller = chatController;
    }

    @Override
    public final Object invoke() {
        boolean z = this.appForeground;
        boolean z2 = this.detached;
        ChatController chatController = this.controller;
        return "controller backgroundStreaming update appForeground=" + z + " detached=" + z2 + " hostActive=" + chatController.active + " sessionIdSuffix=" + ChatController.shortId(chatController.getCurrentSessionId());
    }
}
