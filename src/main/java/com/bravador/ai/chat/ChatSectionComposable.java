/*
 * Stores a ChatSection call so Compose can replay it; invoke casts the first argument to the
 * Composer, drops the Number second argument, sets the low bit of changedFlags before normalizing
 * it and forwards expanded, the expansion callback, width, modifier and click action to
 * ChatComposables2.ChatSection.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;
import kotlin.Unit;

public final class ChatSectionComposable implements ComposableSlot {
    /**
     * Only picks a branch in invoke; the value never reaches ChatSection, and any value other than
     * 0 takes the default branch.
     */
    public final int kind;
    public final ValueCallback2 onExpandedChange;
    public final boolean expanded;
    public final float width;
    public final int changedFlags;
    public final ActionCallback onClick;
    public final Modifier modifier;

    /**
     * Parameters arrive in a different order than the fields are declared, with kind last, so
     * callers must follow this signature rather than field order.
     */
    public ChatSectionComposable(boolean expanded, ValueCallback2 onExpandedChange, float width, Modifier modifier, ActionCallback onClick, int changedFlags, int kind) {
        this.kind = kind;
        this.onExpandedChange = onExpandedChange;
        this.expanded = expanded;
        this.width = width;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both kinds render the same section composable
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // With changedFlags 2 the normalized input is 3.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ValueCallback2 onExpandedChange = this.onExpandedChange;
                ChatComposables2.ChatSection(this.expanded, onExpandedChange, this.width, this.modifier, this.onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ValueCallback2 onExpandedChange2 = this.onExpandedChange;
                ChatComposables2.ChatSection(this.expanded, onExpandedChange2, this.width, this.modifier, this.onClick, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
