/*
 * Re-runs ChatHistoryLoadingKt.conversationSkeleton with a captured modifier, two booleans and an
 * alpha value. The first change mask gets bit 0 forced through updateChangedFlags, and the second
 * is passed unchanged.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class ChatStyledComposable implements ComposableSlot {
    public final boolean active;
    public final float alpha;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * The constructor takes its arguments in the order the call needs them: modifier, enabled,
     * active, alpha.
     */
    public ChatStyledComposable(Modifier modifier, boolean enabled, boolean active, float alpha, int changedFlags, int changedFlags2) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.active = active;
        this.alpha = alpha;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Forcing bit 0 makes the restarted call run even when its inputs look unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ChatHistoryLoadingKt.conversationSkeleton(this.modifier, this.enabled, this.active, this.alpha, composer, updateChangedFlags, this.changedFlags2);
        return Unit.INSTANCE;
    }
}
