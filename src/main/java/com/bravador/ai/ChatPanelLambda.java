/*
 * Captures every argument of one ChatPanel call and repeats that call when invoked with a Composer
 * and an Integer. The constructor only stores values. invoke casts the first argument to Composer
 * and unboxes the second without using it. It turns changed0 and changed1 into the two trailing
 * flag words and passes the rest in the order they were captured. It always returns Unit.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.ChatState;

import java.util.Set;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatPanelLambda implements ComposableSlot {

    public final ComposableSlot content;
    public final ChatState chat;
    public final Set selectedIds;
    public final ValueCallback2 onSelect;
    public final ValueCallback2 onClear;
    public final ActionCallback onDelete;
    public final ValueCallback2 onRename;
    public final ValueCallback2 onPin;
    public final ValueCallback2 onMove;
    public final ValueCallback2 onShare;
    /**
     * These are passed to ChatPanel as ordinary arguments, not as recomposition flags. The flag
     * words come from changed0 and changed1.
     */
    public final int changedFlags0;
    public final int changedFlags1;
    public final String query;
    public final ComposableContent options;
    public final Modifier modifier;
    /**
     * These are the flag words of the captured call. Only changed0 gets bit 0 set in invoke;
     * changed1 goes through updateChangedFlags as it is.
     */
    public final int changed0;
    public final int changed1;

    public ChatPanelLambda(final ComposableSlot content, final ChatState chat, final Set selectedIds, final ValueCallback2 onSelect, final ValueCallback2 onClear, final ActionCallback onDelete, final ValueCallback2 onRename, final ValueCallback2 onPin, final ValueCallback2 onMove, final ValueCallback2 onShare, final int changedFlags0, final int changedFlags1, final String query, final ComposableContent options, final Modifier modifier, final int changed0, final int changed1) {
        super();
        this.content = content;
        this.chat = chat;
        this.selectedIds = selectedIds;
        this.onSelect = onSelect;
        this.onClear = onClear;
        this.onDelete = onDelete;
        this.onRename = onRename;
        this.onPin = onPin;
        this.onMove = onMove;
        this.onShare = onShare;
        this.changedFlags0 = changedFlags0;
        this.changedFlags1 = changedFlags1;
        this.query = query;
        this.options = options;
        this.modifier = modifier;
        this.changed0 = changed0;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;

        final int changed0 = this.changed0;
        ((Integer) p1).intValue();
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed0 | 1);
        final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed1);
        // Argument order mirrors the constructor, with the composer inserted after modifier.
        // Several parameters share the ValueCallback2 type, so reordering either side still
        // compiles but passes values to the wrong parameters.
        AppDispatchers.ChatPanel(
                content, chat, selectedIds, onSelect, onClear, onDelete, onRename, onPin, onMove, onShare,
                changedFlags0, changedFlags1, query, options, modifier, composer, updateChangedFlags, updateChangedFlags2
        );
        return kotlin.Unit.INSTANCE;
    }
}
