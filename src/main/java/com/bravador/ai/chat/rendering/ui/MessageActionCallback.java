package com.bravador.ai.chat.rendering.ui;

import com.bravador.ai.chat.ChatMessage;

import kotlin.Unit;
import navigation.ActionCallback;

/**
 * Dispatches one per-message action to the shared callbacks, picked by action code: 0 taps, 1 asks
 * whether actions may show, 2 and 5 copy, 3 selects, 4 retries, and every other code retries only
 * when canRetry allows it. All codes but 1 return Unit.
 */
public final class MessageActionCallback implements ActionCallback {
    public final int action;
    public final ChatMessageListEntryCallbacks callbacks;
    public final ChatMessage message;

    public MessageActionCallback(ChatMessageListEntryCallbacks callbacks, ChatMessage message, int action) {
        this.action = action;
        this.callbacks = callbacks;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
        	case 0: {
                this.callbacks.onMessageTap.invoke(message);
                return Unit.INSTANCE;
            }
            case 1: {
                // Returns a Boolean instead of Unit: true only when actions are enabled and
                // canShowActions returns true, and the && short-circuit skips canShowActions while
                // actions are disabled.
                return callbacks.actionsEnabled && (Boolean) (callbacks.canShowActions.invoke(message)) != false;
            }
            case 2: {
                callbacks.onCopy.invoke(this.message);
                break;
            }
            case 3: {
                callbacks.onSelect.invoke(this.message);
                break;
            }
            case 4: {
            	callbacks.onRetry.invoke(this.message);
                break;
            }
            case 5: {
            	callbacks.onCopy.invoke(this.message);
                break;
            }
            default: {
                // canRetry must return a Boolean; when it is false nothing is called and Unit is
                // still returned.
                if ((Boolean) callbacks.canRetry.invoke(this.message)) {
                    callbacks.onRetry.invoke(this.message);
                }
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
