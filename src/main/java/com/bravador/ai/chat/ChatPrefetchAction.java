/*
 * Zero-argument action that pushes an enabled flag and an item index into a
 * ChatMessageListStablePrefetchStrategy. Kind 0 calls the strategy's update directly and returns
 * Unit. Any other kind goes through ChatContentKt.applyPrefetchUpdate and returns whatever that
 * helper returns.
 */
package com.bravador.ai.chat;

import com.bravador.ai.chat.rendering.ui.ChatMessageListStablePrefetchStrategy;
import com.bravador.ai.homev2.content.ChatContentKt;

import kotlin.Unit;

public final class ChatPrefetchAction implements kotlin.jvm.functions.Function0 {
    public final boolean enabled;
    public final int index;
    public final int kind;
    public final ChatMessageListStablePrefetchStrategy strategy;

    public ChatPrefetchAction(ChatMessageListStablePrefetchStrategy strategy, boolean enabled, int index, int kind) {
        this.kind = kind;
        this.strategy = strategy;
        this.enabled = enabled;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Both kinds pass the same strategy, flag and index, so they differ only in the entry
        // point used and in the value returned.
        switch (this.kind) {
            case 0: {
                ChatMessageListStablePrefetchStrategy prefetchStrategy = this.strategy;
                boolean isEnabled = this.enabled;
                int itemIndex = this.index;
                prefetchStrategy.update(isEnabled, itemIndex);
                return Unit.INSTANCE;
            }
            default: {
                ChatMessageListStablePrefetchStrategy prefetchStrategy = this.strategy;
                boolean isEnabled = this.enabled;
                int itemIndex = this.index;
                return ChatContentKt.applyPrefetchUpdate(prefetchStrategy, isEnabled, itemIndex);
            }
        }
    }
}
