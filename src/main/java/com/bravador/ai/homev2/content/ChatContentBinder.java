/*
 * Holds a chat controller, a chat id and an action callback, and on each two-argument invoke
 * forwards all three, together with the cast arguments, to one of two ChatContentKt handlers
 * chosen by kind.
 */
package com.bravador.ai.homev2.content;

import com.bravador.ai.chat.ChatMessage;
import com.bravador.ai.chat.ChatController;

import navigation.ActionCallback;
import navigation.ComposableSlot;

/**
 * Two-argument callback bound to a chat; {@code kind} picks the handler in {@link ChatContentKt}.
 */
public final class ChatContentBinder implements ComposableSlot {
    /**
     * Only 0 selects handleStringPair; every other value, negative ones included, falls through to
     * handleMessageString.
     */
    public final int kind;
    public final ChatController chatSession;
    public final String chatId;
    public final ActionCallback onAction;

    public ChatContentBinder(ChatController chatController, String chatId, ActionCallback actionCallback, int kind) {
        this.kind = kind;
        this.chatSession = chatController;
        this.chatId = chatId;
        this.onAction = actionCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object result;
        switch (this.kind) {
            case 0:
                // Both arguments must be Strings here; anything else throws ClassCastException
                // before the handler runs.
                result = ChatContentKt.handleStringPair(this.chatSession, this.chatId, this.onAction, (String) obj, (String) obj2);
                break;
            default:
                result = ChatContentKt.handleMessageString(this.chatSession, this.chatId, this.onAction, (ChatMessage) obj, (String) obj2);
                break;
        }
        return result;
    }
}
