/*
 * Holds every argument for ChatScreenActions.ChatModeList and, when invoked with a Composer and an
 * int, calls it again with them; the incoming int is unboxed and ignored.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatModeListContent implements ComposableSlot {
    public final ChatMode mode;
    public final boolean expanded;
    public final List items;
    public final Set selectedKeys;
    public final int selectedIndex;
    public final ActionCallback onDismiss;
    public final ValueCallback2 onSelect;
    public final ValueCallback2 onChange;
    public final float maxWidth;
    public final Modifier modifier;
    public final int $changed;

    /**
     * Arguments are stored in the order ChatModeList receives them, with the changed mask last.
     * The list, the set and the callbacks are kept by reference, so changes made to them later
     * show up in the next call.
     */
    public ChatModeListContent(ChatMode chatMode, boolean expanded, List list, Set set, int selectedIndex, ActionCallback actionCallback, ValueCallback2 valueCallback2, ValueCallback2 valueCallback22, float maxWidth, Modifier modifier, int i2) {
        this.mode = chatMode;
        this.expanded = expanded;
        this.items = list;
        this.selectedKeys = set;
        this.selectedIndex = selectedIndex;
        this.onDismiss = actionCallback;
        this.onSelect = valueCallback2;
        this.onChange = valueCallback22;
        this.maxWidth = maxWidth;
        this.modifier = modifier;
        this.$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The low bit is OR-ed into the stored mask before updateChangedFlags adjusts it, and the
        // caller's int plays no part.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        ChatScreenActions.ChatModeList(this.mode, this.expanded, this.items, this.selectedKeys, this.selectedIndex, this.onDismiss, this.onSelect, this.onChange, this.maxWidth, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
