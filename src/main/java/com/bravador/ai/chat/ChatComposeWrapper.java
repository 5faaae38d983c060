/*
 * Keeps every argument of ChatScreenActions.ChatComposeBar and, when invoked with a Composer and
 * an int, calls ChatComposeBar again with those same values. The incoming int is unboxed but
 * unused, and the flags passed on come from the stored $changed.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatComposeWrapper implements ComposableSlot {
    public final int $changed;
    public final ActionCallback content;
    public final boolean enabled;
    public final float fontSize;
    public final String label;
    public final String text;
    public final ActionCallback onClick;
    public final ActionCallback onLongClick;
    public final ValueCallback2 onValueChange;

    public ChatComposeWrapper(String text, float fontSize, String label, ActionCallback actionCallback, boolean enabled, ActionCallback actionCallback2, ValueCallback2 valueCallback2, ActionCallback actionCallback3, int i) {
        this.text = text;
        this.fontSize = fontSize;
        this.label = label;
        this.onClick = actionCallback;
        this.enabled = enabled;
        this.onLongClick = actionCallback2;
        this.onValueChange = valueCallback2;
        this.content = actionCallback3;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR-ing in 1 sets the low bit of the stored mask before updateChangedFlags adjusts it, so
        // the call uses the recorded flags rather than what the caller passed.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        String str = this.label;
        ActionCallback actionCallback = this.content;
        ChatScreenActions.ChatComposeBar(this.text, this.fontSize, str, this.onClick, this.enabled, this.onLongClick, this.onValueChange, actionCallback, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
