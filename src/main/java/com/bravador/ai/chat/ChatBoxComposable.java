/*
 * Holds the arguments of one ChatBox call so Compose can run it again: invoke casts the first
 * argument to the Composer, reads and discards the second, recomputes the changed mask and
 * forwards the stored values to ChatComposables2.ChatBox, returning Unit.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import navigation.ComposableSlot;
import kotlin.Unit;

public final class ChatBoxComposable implements ComposableSlot {
    public final boolean enabled;
    public final long id;
    public final Modifier modifier;
    public final float startPadding;
    public final float endPadding;
    public final int changedFlags;
    public final int defaultFlags;

    public ChatBoxComposable(boolean enabled, long id, Modifier modifier, float startPadding, float endPadding, int changedFlags, int defaultFlags) {
        this.enabled = enabled;
        this.id = id;
        this.modifier = modifier;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Setting the low bit before updateChangedFlags marks the restarted call as forced; for
        // changedFlags 0 the value passed in is 1, for 6 it is 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        boolean enabled = this.enabled;
        // The default-argument mask is passed through unchanged
        ChatComposables2.ChatBox(enabled, this.id, this.modifier, this.startPadding, this.endPadding, composer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
