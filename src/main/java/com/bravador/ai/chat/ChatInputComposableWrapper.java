/*
 * Captures every argument of ChatComposables2.ActivityStatusRow so the same row can be run again
 * later from a stored slot. invoke takes the Composer as its first argument, replays the call with
 * the saved values and returns Unit. The second invoke argument is ignored.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatInputComposableWrapper implements ComposableSlot {
    /**
     * changedFlags, changedFlags2 and extraFlags are Compose bookkeeping integers forwarded to the
     * row, not display settings.
     */
    public final int changedFlags;
    public final boolean enabled;
    public final int changedFlags2;
    public final boolean readOnly;
    public final boolean expanded;
    public final String text;
    public final ValueCallback2 onClick;
    public final long contentColor;
    public final ChatActivityStatusPresentation style;
    public final long disabledColor;
    public final String placeholder;
    public final boolean visible;
    public final boolean selected;
    public final int extraFlags;
    public final long containerColor;

    /**
     * The argument order differs from the field declaration order; each value is assigned by name,
     * so callers must follow this parameter list, not the field list.
     */
    public ChatInputComposableWrapper(String text, boolean enabled, boolean readOnly, ChatActivityStatusPresentation style, boolean visible, long contentColor, long containerColor, long disabledColor, boolean expanded, boolean selected, String placeholder, ValueCallback2 onClick, int changedFlags, int changedFlags2, int extraFlags) {
        this.text = text;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.style = style;
        this.visible = visible;
        this.contentColor = contentColor;
        this.containerColor = containerColor;
        this.disabledColor = disabledColor;
        this.expanded = expanded;
        this.selected = selected;
        this.placeholder = placeholder;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // changedFlags is ORed with 1 before updateChangedFlags, which in Compose's changed-flag
        // convention forces the row to recompose. changedFlags2 goes through updateChangedFlags
        // without that bit, and extraFlags is passed raw.
        ChatComposables2.ActivityStatusRow(this.text, this.enabled, this.readOnly, this.style, this.visible, this.contentColor, this.containerColor, this.disabledColor, this.expanded, this.selected, this.placeholder, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2), this.extraFlags);
        return kotlin.Unit.INSTANCE;
    }
}
