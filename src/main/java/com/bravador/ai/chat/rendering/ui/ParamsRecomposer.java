/*
 * Restart lambda for ChatAssistantBubble that calls it again with the captured bubble part, color
 * and content slot, forcing re-execution and passing the default mask through. Each kind makes the
 * same call.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.rendering.policy.ChatAssistantBubblePart;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class ParamsRecomposer implements ComposableSlot {
    public final int kind;

    public final ChatAssistantBubblePart part;

    public final long color;

    public final ComposableSlot content;

    public final int changedFlags;

    public final int defaultMask;

    /**
     * The argument order is changed flags, then default mask, then kind, which differs from the
     * field order.
     */
    public ParamsRecomposer(ChatAssistantBubblePart chatAssistantBubblePart, long l, ComposableSlot comp, int n, int n2, int n3) {
        this.kind = n3;
        this.part = chatAssistantBubblePart;
        this.color = l;
        this.content = comp;
        this.changedFlags = n;
        this.defaultMask = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            default: {
                Composer composer = (Composer)object;
                // ORing in 1 sets the force bit so the restarted bubble runs instead of skipping.
                int n2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int n3 = this.defaultMask;
                ChatAssistantBubbleKt.ChatAssistantBubble(part, color, content, composer, n2, n3);
                break;
            }
            case 0: {
                Composer composer2 = (Composer)object;
                int n2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int n3 = this.defaultMask;
                ChatAssistantBubbleKt.ChatAssistantBubble(part, color, content, composer2, n2, n3);
            }
        }
        return Unit.INSTANCE;
    }
}
