/*
 * Restart lambda that calls ShowWidgetPlaceholder again with the same presentation when Compose
 * re-runs that scope. Both kind branches do identical work.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class ComposeRecomposeAction implements ComposableSlot {
    public final int kind;
    public final ChatShowWidgetPlaceholderPresentation presentation;
    /**
     * Changed flags from the original call; the same value is reused on every restart.
     */
    public final int changedFlags;

    public ComposeRecomposeAction(ChatShowWidgetPlaceholderPresentation presentation, int changedFlags, int kind) {
        this.kind = kind;
        this.presentation = presentation;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (kind) {
            case 0:
                {
                    // OR-ing in 1 sets the low bit before updateChangedFlags adjusts the flags, so
                    // the re-run is treated as forced rather than skippable.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                    ChatContentTimelineKt.ShowWidgetPlaceholder(this.presentation, composer, updateChangedFlags);
                    break;
                }
            default:
                {
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                    ChatContentTimelineKt.ShowWidgetPlaceholder(this.presentation, composer, updateChangedFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
