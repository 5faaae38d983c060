/*
 * Defers a call to a stored ComposableSlot with a list and an ArtifactRef until invoke runs, then
 * returns Unit.
 */
package com.bravador.ai.chat;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

import java.util.List;

public final class ChatListInvokeAction implements ActionCallback {
    public final int kind;
    public final ComposableSlot action;
    public final List items;
    public final ArtifactRef state;

    public ChatListInvokeAction(ComposableSlot action, List items, ArtifactRef state, int kind) {
        this.kind = kind;
        this.action = action;
        this.items = items;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Both kinds make the identical call, so the value of kind does not change the outcome;
        // the list reference goes to the slot exactly as it was stored.
        switch (this.kind) {
            case 0:
                this.action.invoke(this.items, this.state);
                return Unit.INSTANCE;
            default:
                this.action.invoke(this.items, this.state);
                return Unit.INSTANCE;
        }
    }
}
