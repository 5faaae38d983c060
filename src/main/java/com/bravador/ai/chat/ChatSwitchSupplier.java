/*
 * Wraps a preview owner in a no-argument supplier. Mode 0 returns the answer of another builder on
 * whether rendering is allowed, and any other mode returns log text with the owner's cache byte
 * count.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;

public final class ChatSwitchSupplier implements Function0 {
    public final int mode;
    public final MermaidStaticPreviews owner;

    public ChatSwitchSupplier(MermaidStaticPreviews mermaidStaticPreviews, int mode) {
        this.mode = mode;
        this.owner = mermaidStaticPreviews;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ChatMarkdownMermaidStaticPreviews$startNext$job$1.isRenderAllowed(this.owner);
            default:
                // A cache of 2048 bytes gives "bytes=2048".
                return "bytes=" + this.owner.cacheBytes;
        }
    }
}
