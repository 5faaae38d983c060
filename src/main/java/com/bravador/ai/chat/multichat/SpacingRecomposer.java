/*
 * Replays a MultiChatInfoDivider call with its captured start and top floats, its change flags and
 * its defaults mask.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import navigation.ComposableSlot;

public final class SpacingRecomposer implements ComposableSlot {
    public final float start;
    public final float top;
    public final int changed;
    public final int defaults;

    public SpacingRecomposer(float f, float f2, int i3, int i4) {
        this.start = f;
        this.top = f2;
        this.changed = i3;
        this.defaults = i4;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        final Composer composer = (Composer) object;
        // Only the change flags get the low bit set and go through updateChangedFlags; defaults is
        // passed unchanged.
        final int i3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        MultiChatInfoPageKt.MultiChatInfoDivider(this.start, this.top, composer, i3, this.defaults);
        return kotlin.Unit.INSTANCE;
    }
}
