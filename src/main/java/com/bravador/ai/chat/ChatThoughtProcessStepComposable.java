/*
 * Stores the full argument list of one ChatThoughtProcessStep call and replays it with a refreshed
 * change mask whenever it is invoked with a Composer, always returning Unit.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import navigation.ComposableSlot;

public final class ChatThoughtProcessStepComposable implements ComposableSlot {
    public final boolean expanded;
    public final boolean active;
    public final boolean visible;
    public final boolean animated;

    public final ChatThoughtProcessStepKind stepKind;

    public final Modifier modifier;

    /**
     * Passed through untouched on each replay; only changedFlags is altered in invoke.
     */
    public final int startFlags;
    public final int endFlags;

    public final ComposableSlot content;

    public final int changedFlags;
    public final int extraFlags;

    public ChatThoughtProcessStepComposable(boolean expanded, boolean active, boolean visible, boolean animated, ChatThoughtProcessStepKind stepKind, Modifier modifier, int startFlags, int endFlags, ComposableSlot content, int changedFlags, int extraFlags) {
        this.expanded = expanded;
        this.active = active;
        this.visible = visible;
        this.animated = animated;
        this.stepKind = stepKind;
        this.modifier = modifier;
        this.startFlags = startFlags;
        this.endFlags = endFlags;
        this.content = content;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // Bit 1 is set before updateChangedFlags on every replay, so a stored 0 becomes 1.
        // extraFlags is forwarded without adjustment.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ChatComposables2.ChatThoughtProcessStep(this.expanded, this.active, this.visible, this.animated, this.stepKind, this.modifier, this.startFlags, this.endFlags, this.content, composer, changedFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}
