/*
 * Lazily builds a ChatController log line chosen by mode, so the string is only assembled when the
 * logger invokes it. Mode 0 defers to isForkable on the fork helper. Modes 1 to 5 each name a
 * blocked or ignored controller action with its reason, and any other mode gives the openSession
 * missing-token message.
 */
package com.bravador.ai.chat;

public final class ChatControllerLogMessage implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final ChatController controller;
    public final String sessionId;

    public ChatControllerLogMessage(ChatController chatController, String sessionId, int mode) {
        this.mode = mode;
        this.controller = chatController;
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        String str = this.sessionId;
        ChatController chatController = this.controller;
        switch (i) {
            case 0:
                // Mode 0 returns whatever isForkable returns, so this branch's result is not
                // necessarily a String.
                return ChatController$forkMessage$2.isForkable(chatController, str);
            case 1:
                // getClass() throws if the controller is null, so a missing controller fails here
                // before the static shortId call runs.
                chatController.getClass();
                // Only the shortened session id from shortId is appended, never the full id.
                return "controller submit blocked reason=previous_run_stopping sessionIdSuffix=".concat(ChatController.shortId(str));
            case 2:
                chatController.getClass();
                return "controller room update ignored reason=stale_owner sessionIdSuffix=".concat(ChatController.shortId(str));
            case 3:
                chatController.getClass();
                return "controller submit ignored reason=pending_turn_exists sessionIdSuffix=".concat(ChatController.shortId(str));
            case 4:
                chatController.getClass();
                return "controller room snapshot ignored reason=cancellation_pending sessionIdSuffix=".concat(ChatController.shortId(str));
            case 5:
                chatController.getClass();
                return "controller refreshVisibleSessionTitle blocked reason=missing_access_token sessionIdSuffix=".concat(ChatController.shortId(str));
            default:
                chatController.getClass();
                return "controller history openSession blocked reason=missing_access_token sessionIdSuffix=".concat(ChatController.shortId(str));
        }
    }
}
