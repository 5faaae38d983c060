/*
 * Binds a ChatController, a raw Map and a ChatAttachmentState so that each invoke tests one
 * ChatMessage, with messagePredicate when mode is 0 or secondaryMessagePredicate otherwise.
 */
package com.bravador.ai.homev2.content;

import com.bravador.ai.chat.ChatMessage;
import com.bravador.ai.chat.ChatAttachmentState;
import com.bravador.ai.chat.ChatController;

import java.util.Map;

import navigation.ValueCallback2;

/**
 * Message predicate; {@code mode} picks which check is applied.
 */
public final class ChatEventPredicate implements ValueCallback2 {
    public final int mode;
    public final ChatController chatSession;
    public final Map attachmentMap;
    public final ChatAttachmentState filterState;

    public ChatEventPredicate(
        ChatController chatController,
        Map map,
        ChatAttachmentState chatAttachmentState,
        int mode
    ) {
        this.mode = mode;
        this.chatSession = chatController;
        this.attachmentMap = map;
        this.filterState = chatAttachmentState;
    }

    @Override
    public final Object invoke(Object obj) {
        // The result is a primitive boolean that is boxed to Boolean when returned through the
        // Object type of invoke, so callers must cast to Boolean and not to another type.
        boolean result;
        switch (this.mode) {
            case 0:
                ChatAttachmentState chatAttachmentState = this.filterState;
                ChatMessage msg = (ChatMessage) obj;
                // A non-ChatMessage argument throws ClassCastException. The map and attachment
                // state are passed by reference, so the check sees their contents at call time.
                result = ChatContentKt.messagePredicate(
                    this.chatSession,
                    this.attachmentMap,
                    chatAttachmentState,
                    msg
                );
                return result;
            default:
                ChatAttachmentState chatAttachmentState2 = this.filterState;
                ChatMessage msg2 = (ChatMessage) obj;
                result = ChatContentKt.secondaryMessagePredicate(
                    this.chatSession,
                    this.attachmentMap,
                    chatAttachmentState2,
                    msg2
                );
                return result;
        }
    }
}
