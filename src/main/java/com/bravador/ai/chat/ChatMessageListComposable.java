/*
 * Re-runs ChatScreenActions.ChatMessageItem with the twenty arguments captured at construction and
 * two recomputed change masks. The constructor copies each argument into a final field, and invoke
 * hands them back in the same order, followed by the current Composer and the masks. Unlike the
 * message-block wrapper, this one passes no third int.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Map;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatMessageListComposable implements ComposableSlot {
    /**
     * First change-mask int; it gets bit 0 set before updateChangedFlags so the restart runs the
     * body.
     */
    public final int changedFlags;
    /**
     * Second change-mask int, covering the parameters beyond the first int; it gets no forced bit.
     */
    public final int changedFlags2;
    public final ComposableContent content;
    public final boolean isEditing;
    public final ChatMessage viewState;
    public final ChatMultiModelReplyGroup config;
    public final ComposableSlot actions;
    public final ValueCallback2 onSwipe;
    public final ValueCallback2 onTap;
    public final ComposableSlot menu;
    public final ActionCallback onDismiss;
    public final ValueCallback2 onAttach;
    public final ValueCallback2 onRemove;
    public final Map extras;
    public final ValueCallback2 onSelect;
    public final ComposableSlot overlay;
    public final ValueCallback2 onOpen;
    public final ComposableSlot header;
    public final ComposableSlot footer;
    public final ValueCallback2 onCopy;
    public final ValueCallback2 onScroll;
    public final boolean showBanner;

    /**
     * Parameter order matches the argument order of ChatMessageItem in invoke exactly; any
     * reordering has to change both places and the target together.
     */
    public ChatMessageListComposable(ChatMessage viewState, ChatMultiModelReplyGroup config, boolean showBanner, ValueCallback2 onOpen, ComposableSlot header, ComposableContent content, ComposableSlot footer, ComposableSlot actions, ValueCallback2 onSwipe, ValueCallback2 onTap, ComposableSlot menu, ValueCallback2 onCopy, ActionCallback onDismiss, ValueCallback2 onScroll, Map extras, ValueCallback2 onSelect, ComposableSlot overlay, boolean isEditing, ValueCallback2 onAttach, ValueCallback2 onRemove, int changedFlags, int changedFlags2) {
        this.viewState = viewState;
        this.config = config;
        this.showBanner = showBanner;
        this.onOpen = onOpen;
        this.header = header;
        this.content = content;
        this.footer = footer;
        this.actions = actions;
        this.onSwipe = onSwipe;
        this.onTap = onTap;
        this.menu = menu;
        this.onCopy = onCopy;
        this.onDismiss = onDismiss;
        this.onScroll = onScroll;
        this.extras = extras;
        this.onSelect = onSelect;
        this.overlay = overlay;
        this.isEditing = isEditing;
        this.onAttach = onAttach;
        this.onRemove = onRemove;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Setting bit 0 forces execution of the restarted call; updateChangedFlags adjusts the
        // remaining per-parameter bits.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // Both booleans keep their positions: showBanner is the third argument and isEditing the
        // eighteenth.
        ChatScreenActions.ChatMessageItem(this.viewState, this.config, this.showBanner, this.onOpen, this.header, this.content, this.footer, this.actions, this.onSwipe, this.onTap, this.menu, this.onCopy, this.onDismiss, this.onScroll, this.extras, this.onSelect, this.overlay, this.isEditing, this.onAttach, this.onRemove, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
