/*
 * Calls one of four ChatContentKt state factories, chosen by a fixed selector, and returns
 * whatever that factory returns on each invoke.
 */
package com.bravador.ai.homev2.content;

import navigation.ActionCallback;

public final class ChatContentSupplier2 implements ActionCallback {
    public final int selector;

    public ChatContentSupplier2(int i) {
        this.selector = i;
    }

    public final Object invoke() {
        switch (selector) {
            case 0:
                return ChatContentKt.createHistoryState();
            case 2:
                return ChatContentKt.createSelectionState();
            case 1:
                return ChatContentKt.createOverlayState();
            // Any selector other than 0, 1 or 2 creates the anchor state.
            default:
                return ChatContentKt.createAnchorState();
        }
    }
}
