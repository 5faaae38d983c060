/*
 * Stores the text and modifier of a string composable call and replays it through
 * ChatComposables2, choosing ChatString or ChatStringWithStyle by kind, each time with
 * changedFlags OR-ed with 1 and normalized.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import navigation.ComposableSlot;
import kotlin.Unit;

public final class ChatStringComposable implements ComposableSlot {
    public final int kind;
    public final int changedFlags;
    public final String text;
    public final Modifier modifier;

    /**
     * kind is the last constructor parameter though declared first; it is never range-checked, so
     * any value but 0, negatives included, selects the styled variant.
     */
    public ChatStringComposable(String text, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.text = text;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // kind selects which composable this slot renders
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // For changedFlags 0 this variant receives updateChangedFlags(1).
                ChatComposables2.ChatString(this.text, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                ChatComposables2.ChatStringWithStyle(this.text, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
