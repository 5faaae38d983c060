/*
 * Replays a composable over a stored list, chosen by kind. Kind 0 renders the input summary, and
 * any other kind renders the code candidates, so kind 1 and the default branch behave the same.
 * Each branch sets bit 1 in the stored mask and refreshes it before the call.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.List;
import kotlin.Unit;
import navigation.ComposableSlot;

public final class ChatComposeAction2 implements ComposableSlot {
    public final int kind;

    public final List items;

    /**
     * The change mask captured at construction. On every invoke, 1 is ORed into it and the result
     * goes through updateChangedFlags; for example, a stored 4 becomes 5 before the update.
     */
    public final int changedFlags;

    public ChatComposeAction2(List items, int changedFlags, int kind) {
        this.kind = kind;
        this.items = items;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        int kind = this.kind;
        Composer composer2 = (Composer) composer;
        ((Integer) changedFlags).intValue();
        switch (kind) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatIFindToolContentKt.ChatIFindInputSummary(this.items, composer2, updateChangedFlags);
                break;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatIFindToolContentKt.ChatIFindCodeCandidates(this.items, composer2, updateChangedFlags2);
                break;
            default:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatIFindToolContentKt.ChatIFindCodeCandidates(this.items, composer2, updateChangedFlags3);
                break;
        }
        return Unit.INSTANCE;
    }
}
