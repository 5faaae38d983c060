/*
 * Builds one of three controller log lines on demand, picked by kind: 0 describes a run state, 1 a
 * created user message, and any other kind names the type of event being applied. The event field
 * is cast to the type its kind expects, so each kind must be paired with the matching payload or
 * building the line throws ClassCastException. Every id passes through ChatController.shortId
 * before it is written.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ComposeHelpers;

/**
 * Lazily built log message for the controller room state, user message and event logs.
 */
public final class ChatControllerLogLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ChatController controller;
    public final String sessionId;
    public final ChatPayload event;

    public ChatControllerLogLambda(ChatController controller, String sessionId, ChatPayload event, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.sessionId = sessionId;
        this.event = event;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // This is a null check on the controller. shortId is called statically, so the
                    // controller is not read any further.
                    this.controller.getClass();
                    String sessionIdSuffix = ChatController.shortId(this.sessionId);
                    RunState runState = (RunState) this.event;
                    String runIdSuffix = ChatController.shortId(runState.getRunId());
                    boolean isActive = runState.isActive();
                    String status = runState.getStatus();
                    // A null status is written as an empty value, so the line ends in "status="
                    // rather than "status=null".
                    if (status == null) {
                        status = "";
                    }
                    return new StringBuilder("controller room runState sessionIdSuffix=").append(sessionIdSuffix).append(" runIdSuffix=").append(runIdSuffix).append(" isActive=").append(isActive).append(" status=").append(status).toString();
                }
            case 1:
                {
                    this.controller.getClass();
                    String sessionIdSuffix = ChatController.shortId(this.sessionId);
                    UserMessageCreated created = (UserMessageCreated) this.event;
                    String messageIdSuffix = ChatController.shortId(created.getMessage().getId());
                    String clientMessageIdSuffix = ChatController.shortId(created.getClientMessageId());
                    boolean provisional = created.getProvisional();
                    boolean hasDisplayContent = created.getHasDisplayContent();
                    StringBuilder builder = new StringBuilder("controller room userMessage sessionIdSuffix=").append(sessionIdSuffix).append(" messageIdSuffix=").append(messageIdSuffix).append(" clientMessageIdSuffix=");
                    // The helper gets the client message suffix and the provisional flag with
                    // their labels. The display content flag is appended after it.
                    ComposeHelpers.appendStringsFlag(builder, clientMessageIdSuffix, " provisional=", provisional, " hasDisplayContent=");
                    builder.append(hasDisplayContent);
                    return builder.toString();
                }
            default:
                {
                    this.controller.getClass();
                    // Only the simple class name of the wrapped event is logged, so the line shows
                    // the event type and never its contents.
                    return "controller room event apply sessionIdSuffix=" + ChatController.shortId(this.sessionId) + " event=" + ((ChatUpdate) this.event).event.getClass().getSimpleName();
                }
        }
    }
}
