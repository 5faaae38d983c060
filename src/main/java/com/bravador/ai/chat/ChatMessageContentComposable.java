/*
 * Re-runs ChatScreenActions.ChatMessageBlockItem with the nineteen arguments captured at
 * construction, plus fresh change masks. The constructor stores each argument in a final field,
 * and invoke passes them back in the order the constructor takes them. Along with them it passes
 * the current Composer, two masks produced by RecomposeScopeImplKt.updateChangedFlags, and
 * sceneFlags untouched.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatMessageContentComposable implements ComposableSlot {
    /**
     * Compose spreads per-parameter change bits over more than one int when a function has many
     * parameters; this is the first int and the only one that gets bit 0 forced.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final ComposableContent itemSlot;
    public final ChatMessageBlockContent state;
    public final int flags;
    public final ValueCallback2 onExpand;
    public final ComposableSlot headerSlot;
    public final ComposableSlot footerSlot;
    public final ComposableSlot emptySlot;
    public final ValueCallback2 onSelect;
    public final ValueCallback2 onCopy;
    public final ComposableSlot leadingSlot;
    public final ValueCallback2 onRetry;
    public final ActionCallback onDismiss;
    public final ValueCallback2 onLongPress;
    public final Map attachments;
    public final ComposableSlot trailingSlot;
    public final boolean enabled;
    public final ValueCallback2 onSend;
    public final ValueCallback2 onStop;
    public final List messages;
    /**
     * Passed to ChatMessageBlockItem as the last argument without going through
     * updateChangedFlags.
     */
    public final int sceneFlags;

    /**
     * Parameter order matches the call in invoke one for one; adding or reordering an argument
     * means changing this constructor, the call and the target's signature together.
     */
    public ChatMessageContentComposable(ChatMessageBlockContent state, int flags, ValueCallback2 onExpand, ComposableSlot headerSlot, ComposableContent itemSlot, ComposableSlot footerSlot, ComposableSlot emptySlot, ValueCallback2 onSelect, ValueCallback2 onCopy, ComposableSlot leadingSlot, ValueCallback2 onRetry, ActionCallback onDismiss, ValueCallback2 onLongPress, Map attachments, ComposableSlot trailingSlot, boolean enabled, ValueCallback2 onSend, ValueCallback2 onStop, List messages, int changedFlags, int changedFlags2, int sceneFlags) {
        this.state = state;
        this.flags = flags;
        this.onExpand = onExpand;
        this.headerSlot = headerSlot;
        this.itemSlot = itemSlot;
        this.footerSlot = footerSlot;
        this.emptySlot = emptySlot;
        this.onSelect = onSelect;
        this.onCopy = onCopy;
        this.leadingSlot = leadingSlot;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
        this.onLongPress = onLongPress;
        this.attachments = attachments;
        this.trailingSlot = trailingSlot;
        this.enabled = enabled;
        this.onSend = onSend;
        this.onStop = onStop;
        this.messages = messages;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.sceneFlags = sceneFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Bit 0 is set only on the first mask, which makes the restarted call run; the second mask
        // just goes through updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // The Composer handed to invoke is the one passed on, so the call joins the composition
        // that is currently running.
        ChatScreenActions.ChatMessageBlockItem(this.state, this.flags, this.onExpand, this.headerSlot, this.itemSlot, this.footerSlot, this.emptySlot, this.onSelect, this.onCopy, this.leadingSlot, this.onRetry, this.onDismiss, this.onLongPress, this.attachments, this.trailingSlot, this.enabled, this.onSend, this.onStop, this.messages, composer, updateChangedFlags, updateChangedFlags2, this.sceneFlags);
        return Unit.INSTANCE;
    }
}
