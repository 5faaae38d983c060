/*
 * One slot type that replays either of two composables. The constructor used fixes which one: the
 * (Modifier, boolean, ...) constructor sets kind 1 and the (boolean, Modifier, ...) constructor
 * sets kind 0. Both branches set bit 1 in the stored change mask, run it through
 * updateChangedFlags, and pass the same defaultFlags, modifier, content and enabled values.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class ChatComposableCall implements ComposableSlot {
    /**
     * Only 0 and 1 are ever assigned; any nonzero value takes the default branch, which renders
     * the interaction menu surface.
     */
    public final int kind;

    public final Modifier modifier;

    public final boolean enabled;

    public final ComposableContent content;

    public final int changedFlags;

    public final int defaultFlags;

    public ChatComposableCall(Modifier modifier, boolean enabled, ComposableContent content, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.modifier = modifier;
        this.enabled = enabled;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) changedFlags).intValue();
                // The callee's parameters are in a different order from the fields: the masks come
                // first, then the composer, modifier, content and enabled.
                ChatGroupedTopActionsKt.ChatGroupedTopActionsRow(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags, composer2, this.modifier, this.content, this.enabled);
                break;
            default:
                Composer composer3 = (Composer) composer;
                ((Integer) changedFlags).intValue();
                ChatInteractionMenuKt.ChatInteractionMenuSurface(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags, composer3, this.modifier, this.content, this.enabled);
                break;
        }
        return Unit.INSTANCE;
    }

    public ChatComposableCall(boolean enabled, Modifier modifier, ComposableContent content, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.enabled = enabled;
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
