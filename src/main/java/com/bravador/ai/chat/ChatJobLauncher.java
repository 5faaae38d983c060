/*
 * A zero-argument supplier that builds a log or failure message for a chat job from a stored
 * ApiResult5, session and room id. The variant chosen at construction routes to one of seven
 * helpers, covering subscription, title refresh, regeneration, incomplete-session refresh and
 * submit. All helpers receive the same three arguments in the same order.
 */
package com.bravador.ai.chat;

public final class ChatJobLauncher implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final ApiResult5 result;
    public final ChatSession session;
    public final String roomId;

    public ChatJobLauncher(ApiResult5 apiResult5, ChatSession chatSession, String roomId, int id) {
        this.variant = id;
        this.result = apiResult5;
        this.session = chatSession;
        this.roomId = roomId;
    }

    @Override
    public final Object invoke() {
        int id = variant;
        ApiResult5 result = this.result;
        ChatSession session = this.session;
        String roomId = this.roomId;

        // Values 0 to 5 select a named helper, and 6 or any other value falls through to the
        // submit success message.
        switch (id) {
            case 0:
                return ChatController$ensureRoomSubscription$job$1.describeSubscribeFailure(result, session, roomId);
            case 1:
                return ChatController$refreshVisibleSessionTitle$2.failureMessage(result, session, roomId);
            case 2:
                return ChatController$regenerateAssistantMessage$streamJob$1.describeRegenerateFailure(result, session, roomId);
            case 3:
                return ChatController$regenerateAssistantMessage$streamJob$1.describeRegenerateSuccess(result, session, roomId);
            case 4:
                return ChatController$scheduleIncompleteSessionRefresh$job$1.logFetchFailed(result, session, roomId);
            case 5:
                return ChatController$submit$streamJob$1.buildFailureLogMessage(result, session, roomId);
            default:
                return ChatController$submit$streamJob$1.buildSuccessLogMessage(result, session, roomId);
        }
    }
}
