/*
 * Stores one ChatPanel call so Compose can replay it: invoke casts its first argument to the
 * Composer, discards the Number second argument, normalizes changedFlags with the low bit set and
 * forwards the ten stored values plus both flag words to ChatComposables2.ChatPanel.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import navigation.ComposableSlot;
import navigation.ValueCallback2;
import kotlin.Unit;

import java.util.Map;

public final class ChatPanelComposable implements ComposableSlot {
    public final ChatThoughtProcessStep state;
    public final boolean visible;
    public final boolean selected;
    public final boolean loading;
    public final boolean compact;
    public final ValueCallback2 onAction;
    public final Map extras;
    /**
     * Nested slot passed through untouched; this class never invokes it itself.
     */
    public final ComposableSlot content;
    public final ValueCallback2 onDismiss;
    public final boolean dismissible;
    public final int changedFlags;
    /**
     * Named like a second changed word, yet it fills ChatPanel's final parameter; renaming or
     * reordering must keep it in that position.
     */
    public final int changedFlags1;

    public ChatPanelComposable(ChatThoughtProcessStep state, boolean visible, boolean selected, boolean loading, boolean compact, ValueCallback2 onAction, Map extras, ComposableSlot content, ValueCallback2 onDismiss, boolean dismissible, int changedFlags, int changedFlags1) {
        this.state = state;
        this.visible = visible;
        this.selected = selected;
        this.loading = loading;
        this.compact = compact;
        this.onAction = onAction;
        this.extras = extras;
        this.content = content;
        this.onDismiss = onDismiss;
        this.dismissible = dismissible;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // For changedFlags 0 the value normalized is 1, setting the low bit that marks this replay
        // as forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The default-argument mask is passed through unchanged
        ChatComposables2.ChatPanel(this.state, this.visible, this.selected, this.loading, this.compact, this.onAction, this.extras, this.content, this.onDismiss, this.dismissible, composer, updateChangedFlags, this.changedFlags1);
        return Unit.INSTANCE;
    }
}
