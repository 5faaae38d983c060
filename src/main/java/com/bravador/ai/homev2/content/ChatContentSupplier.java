/*
 * Wraps a HomeV2ChatBridge as a no-argument action that runs one of three bridge calls in
 * ChatContentKt on each invoke.
 */
package com.bravador.ai.homev2.content;

import navigation.ActionCallback;

/**
 * Bridge action; {@code selector} picks the call in {@link ChatContentKt}.
 */
public final class ChatContentSupplier implements ActionCallback {
    public final int selector;
    public final HomeV2ChatBridge actionHandler;

    public ChatContentSupplier(HomeV2ChatBridge homeV2ChatBridge, int selector) {
        this.selector = selector;
        this.actionHandler = homeV2ChatBridge;
    }

    @Override
    public final Object invoke() {
        Object result;
        // 0 and 1 pick the primary and secondary calls; every other selector, negatives included,
        // runs bridgeDefaultAction.
        switch (this.selector) {
            case 0:
                result = ChatContentKt.bridgePrimaryAction(this.actionHandler);
                break;
            case 1:
                result = ChatContentKt.bridgeSecondaryAction(this.actionHandler);
                break;
            default:
                result = ChatContentKt.bridgeDefaultAction(this.actionHandler);
                break;
        }
        return result;
    }
}
