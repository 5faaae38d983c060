/*
 * Captures the arguments of one ChatScreenActions.AssistantActionButton call and replays that call
 * each time invoke receives a Composer. The button can then be drawn again from the stored text,
 * icon, state flags and click callback.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class AssistantActionWrapper implements ComposableSlot {
    public final boolean active;
    public final ActionCallback onClick;
    public final int extraChangedBits;
    public final ChatAssistantActionIcon icon;
    public final int changedBits;
    public final boolean selected;
    public final boolean enabled;
    public final String text;

    public AssistantActionWrapper(String text, boolean selected, ChatAssistantActionIcon icon, boolean active, boolean enabled, ActionCallback onClick, int changedBits, int extraChangedBits) {
        this.text = text;
        this.selected = selected;
        this.icon = icon;
        this.active = active;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedBits = changedBits;
        this.extraChangedBits = extraChangedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the Composer is used. The second argument is cast to Integer and discarded, and the
        // getClass call on it makes a null value fail with NullPointerException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The low bit of changedBits is set before RecomposeScopeImplKt.updateChangedFlags adjusts
        // them, while extraChangedBits is passed on unchanged.
        ChatScreenActions.AssistantActionButton(this.text, this.selected, this.icon, this.active, this.enabled, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.extraChangedBits);
        return kotlin.Unit.INSTANCE;
    }
}
