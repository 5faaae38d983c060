/*
 * Restart lambda for ChatAssistantBubbleToggle that calls it again with the captured enabled flag,
 * forcing re-execution and passing the default mask unchanged.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class RecomposeFlagsAction implements ComposableSlot {
    public final boolean enabled;
    public final int changedFlags;

    public final int defaultMask;

    public RecomposeFlagsAction(boolean bl, int n, int n2) {
        this.enabled = bl;
        this.changedFlags = n;
        this.defaultMask = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        // ORing in 1 sets the force bit on the replayed changed flags so the toggle recomposes.
        int n2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int n3 = this.defaultMask;
        ChatAssistantBubbleKt.ChatAssistantBubbleToggle(enabled, composer, n2, n3);
        return Unit.INSTANCE;
    }
}
