/*
 * Turns a confirmation entry and its callbacks into a no-argument click action that reports the
 * block id to one of two handoff callbacks.
 */
package com.bravador.ai.chat.rendering.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import chat.render.BrowserConfirmation;

/**
 * Click handler for a browser confirmation. Both branches pass the confirmed browser block's id.
 */
final public class InvokeCallbackAction implements Function0 {
    public final int branch;
    public final ChatMessageListEntryCallbacks state;
    public final BrowserConfirmation item;

    public InvokeCallbackAction(final ChatMessageListEntryCallbacks currentState,
        final BrowserConfirmation browserConfirmation,
        final int branch) {
        this.branch = branch;
        this.state = currentState;
        this.item = browserConfirmation;
    }

    @Override
    public final Object invoke() {
        // 0 confirms the agent handoff; every other value continues the handoff in chat.
        switch (branch) {
            case 0:
                // The id is read from the confirmation's block when the action runs, not when it
                // is built.
                state.getOnConfirmAgentHandoff().invoke(item.getBlock().getId());
                break;

            default:
                state.getOnContinueAgentHandoffInChat().invoke(item.getBlock().getId());
                break;
        }
        return Unit.INSTANCE;
    }
}
