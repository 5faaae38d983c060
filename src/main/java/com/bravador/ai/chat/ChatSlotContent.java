/*
 * Captures the arguments of one ActivityStatusIndicator call so it can be replayed as a
 * two-argument composable slot. invoke forwards every stored value unchanged, together with the
 * Composer it receives.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import navigation.ComposableSlot;
import kotlin.Unit;

public final class ChatSlotContent implements ComposableSlot {
    public final ChatActivityStatusPresentation presentation;
    public final long size;
    public final float strokeWidth;
    public final float animationScale;
    public final boolean showTrack;
    public final long trackColor;
    /**
     * Change bits from the original call. Each invocation re-passes them with the low bit set,
     * through updateChangedFlags.
     */
    public final int changed;

    public ChatSlotContent(ChatActivityStatusPresentation chatActivityStatusPresentation, long size, float strokeWidth, float animationScale, boolean showTrack, long trackColor, int changed) {
        this.presentation = chatActivityStatusPresentation;
        this.size = size;
        this.strokeWidth = strokeWidth;
        this.animationScale = animationScale;
        this.showTrack = showTrack;
        this.trackColor = trackColor;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ChatComposables2.ActivityStatusIndicator(this.presentation, this.size, this.strokeWidth, this.animationScale, this.showTrack, this.trackColor, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
