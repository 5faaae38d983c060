/*
 * Turns one controller event into a log line that leaves out its text, and the mode says which
 * type the stored event is cast to: 0 expects a send request, 1 a title, and any other mode an
 * error info. If the mode and the event type do not match, invoking it throws a class cast
 * exception.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ChatControllerLogMessage2 implements Function0 {
    public final ChatEventSink event;
    public final int mode;

    public ChatControllerLogMessage2(ChatEventSink chatEventSink, int mode) {
        this.mode = mode;
        this.event = chatEventSink;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ChatSendRequest chatSendRequest = (ChatSendRequest) this.event;
                String sessionId = chatSendRequest.chatSessionId;
                // Starts false and is set only when the message id is null or blank, so the line
                // prints its negation as messageIdPresent.
                boolean messageIdBlank = false;
                // Each id counts as present only when it is non-null and has a non-whitespace
                // character, so an id made only of spaces logs as false.
                boolean sessionIdBlank = sessionId == null || StringsKt.isBlank(sessionId);
                boolean sessionIdPresent = !sessionIdBlank;
                String requestMessageId = chatSendRequest.requestMessageId;
                boolean requestMessageIdBlank = requestMessageId == null || StringsKt.isBlank(requestMessageId);
                boolean requestMessageIdPresent = !requestMessageIdBlank;
                String messageId = chatSendRequest.messageId;
                if (messageId == null || StringsKt.isBlank(messageId)) {
                    messageIdBlank = true;
                }
                return new StringBuilder("controller event=ready sessionIdPresent=").append(sessionIdPresent).append(" requestMessageIdPresent=").append(requestMessageIdPresent).append(" messageIdPresent=").append(!messageIdBlank).toString();
            case 1:
                // Needs a non-null title and logs only its length, e.g. "Hello" gives
                // titleLength=5.
                return "controller event=title titleLength=" + ((ChatTitle) this.event).title.length();
            default:
                ChatErrorInfo chatErrorInfo = (ChatErrorInfo) this.event;
                Integer status = chatErrorInfo.getStatus();
                String code = chatErrorInfo.getCode();
                String modelName = chatErrorInfo.getModelName();
                // A missing model name prints as empty, while a null code or status prints as
                // "null". The message must be non-null because its length is taken.
                if (modelName == null) {
                    modelName = "";
                }
                int length = chatErrorInfo.getMessage().length();
                return "controller event=error status=" + status + " code=" + code + " model=" + modelName + " messageLength=" + length;
        }
    }
}
