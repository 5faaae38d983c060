/*
 * Captures every argument of ChatComposables2.renderScreen, plus four Compose changed masks, so
 * the call can be replayed as a ComposableSlot given only a Composer. The constructor stores each
 * value unchanged. invoke refreshes the masks with RecomposeScopeImplKt.updateChangedFlags and
 * then forwards everything in the same order. No field is reassigned after construction, so each
 * replay renders the captured values.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.user.UserProfile;

import java.util.List;
import java.util.Map;

import navigation.ComposableContent;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatScreenComposable2 implements ComposableSlot {
    /**
     * Each field mirrors the renderScreen parameter of the same name and position. Adding or
     * removing a parameter there means changing the field list, the constructor and the invoke
     * call together.
     */
    public final ChatMessage message;
    public final ChatMode mode;
    public final float scale;
    public final boolean streaming;
    public final boolean expanded;
    public final ActionCallback onStop;
    public final ChatReadAloudPhase readAloudPhase;
    public final List items;
    public final UserProfile user;
    public final ValueCallback2 onCopy;
    public final ValueCallback2 onShare;
    public final ComposableSlot onEdit;
    public final ComposableContent headerSlot;
    public final ComposableSlot onRetry;
    public final ComposableSlot onSelect;
    public final ValueCallback2 onLike;
    public final ValueCallback2 onDelete;
    public final ComposableSlot onReport;
    public final boolean showActions;
    public final ValueCallback2 onExpand;
    public final ValueCallback2 onLoadMore;
    public final ValueCallback2 onRefresh;
    public final Map extras;
    public final ComposableSlot onSubmit;
    public final ComposableContent footerSlot;
    public final ValueCallback2 onReadAloud;
    public final ActionCallback onDismiss;
    public final boolean compact;
    public final ValueCallback2 onStart;
    public final ValueCallback2 onCollapse;
    public final ValueCallback2 onOpenLink;
    public final ComposableSlot onLongPress;
    public final ActionCallback onClose;
    public final ActionCallback onCancel;
    /**
     * The 34 value parameters need more change bits than one int can hold, so Compose splits them
     * across the four masks changed to changed3.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;

    /**
     * The masks come last, after the 34 values, in the same order as the fields.
     */
    public ChatScreenComposable2(ChatMessage message, ChatMode mode, float scale, boolean streaming, boolean expanded,
            ActionCallback onStop, ChatReadAloudPhase readAloudPhase, List items, UserProfile user,
            ValueCallback2 onCopy, ValueCallback2 onShare, ComposableSlot onEdit,
            ComposableContent headerSlot, ComposableSlot onRetry, ComposableSlot onSelect,
            ValueCallback2 onLike, ValueCallback2 onDelete, ComposableSlot onReport,
            boolean showActions, ValueCallback2 onExpand, ValueCallback2 onLoadMore,
            ValueCallback2 onRefresh, Map extras, ComposableSlot onSubmit, ComposableContent footerSlot,
            ValueCallback2 onReadAloud, ActionCallback onDismiss, boolean compact,
            ValueCallback2 onStart, ValueCallback2 onCollapse, ValueCallback2 onOpenLink,
            ComposableSlot onLongPress, ActionCallback onClose, ActionCallback onCancel,
            int changed, int changed1, int changed2, int changed3) {
        this.message = message;
        this.mode = mode;
        this.scale = scale;
        this.streaming = streaming;
        this.expanded = expanded;
        this.onStop = onStop;
        this.readAloudPhase = readAloudPhase;
        this.items = items;
        this.user = user;
        this.onCopy = onCopy;
        this.onShare = onShare;
        this.onEdit = onEdit;
        this.headerSlot = headerSlot;
        this.onRetry = onRetry;
        this.onSelect = onSelect;
        this.onLike = onLike;
        this.onDelete = onDelete;
        this.onReport = onReport;
        this.showActions = showActions;
        this.onExpand = onExpand;
        this.onLoadMore = onLoadMore;
        this.onRefresh = onRefresh;
        this.extras = extras;
        this.onSubmit = onSubmit;
        this.footerSlot = footerSlot;
        this.onReadAloud = onReadAloud;
        this.onDismiss = onDismiss;
        this.compact = compact;
        this.onStart = onStart;
        this.onCollapse = onCollapse;
        this.onOpenLink = onOpenLink;
        this.onLongPress = onLongPress;
        this.onClose = onClose;
        this.onCancel = onCancel;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
    }

    /**
     * Expects a Composer as its first argument; any other object fails with ClassCastException at
     * the first cast.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only the first mask gets its lowest bit set, which Compose reads as a forced run of the
        // whole call. The other three masks pass through updateChangedFlags without that bit.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int updatedChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        int updatedChanged3 = RecomposeScopeImplKt.updateChangedFlags(this.changed3);
        // The argument order must match renderScreen exactly. Many neighbouring parameters share a
        // type, such as ValueCallback2 or ComposableSlot, so a swap would still
        // compile.
        ChatComposables2.renderScreen(message, mode, this.scale, streaming, expanded, onStop, readAloudPhase, items, user,
                onCopy, onShare, onEdit, headerSlot, onRetry, onSelect, onLike, onDelete, onReport, showActions, onExpand,
                onLoadMore, onRefresh, extras, onSubmit, footerSlot, onReadAloud, onDismiss, compact, onStart, onCollapse,
                onOpenLink, onLongPress, onClose, onCancel, composer, updatedChanged, updatedChanged1, updatedChanged2,
                updatedChanged3);
        // Returns Unit because the slot is called for its effect on composition, not for a value.
        return kotlin.Unit.INSTANCE;
    }
}
