/*
 * Holds every argument of one ChatAssistantActions.assistantActions call so that the same call can
 * be made again later with a fresh Composer. invoke takes the Composer, unboxes the int argument
 * without using it, refreshes the three stored change masks and passes everything else unchanged,
 * then returns Unit. The fields, the constructor and the call in invoke must stay in the same
 * order, because each one maps to a parameter of the callee.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.List;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatAssistantActionsUpdater implements ComposableSlot {
    public final ChatMessage state;

    public final String text;

    public final boolean enabled;
    public final boolean visible;
    public final boolean playing;

    public final ChatReadAloudPhase phase;

    public final List segments;

    public final ValueCallback2 onStart;

    public final ActionCallback onStop;

    public final ValueCallback2 onProgress;

    public final ComposableSlot content;

    public final ActionCallback onClick;

    public final boolean selectable;
    public final boolean focusable;
    public final boolean compact;

    public final ActionCallback onLongPress;

    public final ChatParticipant theme;

    public final ValueCallback2 onDismiss;

    public final boolean dismissible;

    public final ComposableSlot trailing;

    public final boolean expanded;

    /**
     * Three change masks for the callee's parameters, kept as received and run through
     * updateChangedFlags on every invoke rather than passed raw.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;
    /**
     * Passed straight through on invoke, with no updateChangedFlags step, unlike the three masks
     * above.
     */
    public final int extraFlags;

    public ChatAssistantActionsUpdater(ChatMessage state, String text, boolean enabled, boolean visible, boolean playing, ChatReadAloudPhase phase, List segments, ValueCallback2 onStart, ActionCallback onStop, ValueCallback2 onProgress, ComposableSlot content, ActionCallback onClick, boolean selectable, boolean focusable, boolean compact, ActionCallback onLongPress, ChatParticipant theme, ValueCallback2 onDismiss, boolean dismissible, ComposableSlot trailing, boolean expanded, int changedFlags, int changedFlags1, int changedFlags2, int extraFlags) {
        this.state = state;
        this.text = text;
        this.enabled = enabled;
        this.visible = visible;
        this.playing = playing;
        this.phase = phase;
        this.segments = segments;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onProgress = onProgress;
        this.content = content;
        this.onClick = onClick;
        this.selectable = selectable;
        this.focusable = focusable;
        this.compact = compact;
        this.onLongPress = onLongPress;
        this.theme = theme;
        this.onDismiss = onDismiss;
        this.dismissible = dismissible;
        this.trailing = trailing;
        this.expanded = expanded;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // Only the first mask has bit 1 set before updateChangedFlags; the other two are refreshed
        // as stored. For example, a stored first mask of 0x30 becomes 0x31 before the update.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // The argument order follows the constructor, with the Composer and the three refreshed
        // masks inserted before extraFlags.
        ChatAssistantActions.assistantActions(this.state, this.text, this.enabled, this.visible, this.playing, this.phase, this.segments, this.onStart, this.onStop, this.onProgress, this.content, this.onClick, this.selectable, this.focusable, this.compact, this.onLongPress, this.theme, this.onDismiss, this.dismissible, this.trailing, this.expanded, composer, changedFlags, changedFlags1, changedFlags2, this.extraFlags);
        return Unit.INSTANCE;
    }
}
