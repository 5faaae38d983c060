/*
 * Captures every argument of one ChatComposerFrame call and repeats that call, returning Unit,
 * each time it is invoked with a Composer. The incoming int is unboxed but its value is unused.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class ChatSurfaceComposable2 implements ComposableSlot {
    public final Modifier modifier;

    public final boolean enabled;
    public final boolean selected;
    public final boolean pressed;

    public final ComposableSlot content;

    public final boolean clickable;

    public final ComposableContent onClick;

    /**
     * On every invoke, changedFlags is refreshed with bit 1 set, while extraFlags goes through
     * unchanged. For example, a stored 0x10 becomes 0x11 before updateChangedFlags.
     */
    public final int changedFlags;
    public final int extraFlags;

    public ChatSurfaceComposable2(Modifier modifier, boolean enabled, boolean selected, boolean pressed, ComposableSlot content, boolean clickable, ComposableContent onClick, int changedFlags, int extraFlags) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.selected = selected;
        this.pressed = pressed;
        this.content = content;
        this.clickable = clickable;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        ((Integer) o2).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The order follows the callee's parameters, with the Composer inserted before the two
        // masks. A new frame parameter therefore needs the field, the constructor and this call
        // updated together.
        ChatComposerFrameKt.ChatComposerFrame(this.modifier, this.enabled, this.selected, this.pressed, this.content, this.clickable, this.onClick, composer, changedFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}
