package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.user.UserProfile;

import java.util.List;
import java.util.Map;

import navigation.ComposableContent;
import navigation.ComposeNodeConstructor;
import navigation.EffectCoroutineBlock;
import navigation.SemanticsConfiguration;

/**
 * A restart lambda for renderScreen. It captures every argument of one call so that Compose can
 * call it again with the same values.
 */
public final class ChatScreenComposable2 implements EffectCoroutineBlock {
    public final ChatMessage message;
    public final ChatMode mode;
    public final float scale;
    public final boolean streaming;
    public final boolean expanded;
    public final ComposeNodeConstructor onStop;
    public final ChatReadAloudPhase readAloudPhase;
    public final List items;
    public final UserProfile user;
    public final SemanticsConfiguration onCopy;
    public final SemanticsConfiguration onShare;
    public final EffectCoroutineBlock onEdit;
    public final ComposableContent headerSlot;
    public final EffectCoroutineBlock onRetry;
    public final EffectCoroutineBlock onSelect;
    public final SemanticsConfiguration onLike;
    public final SemanticsConfiguration onDelete;
    public final EffectCoroutineBlock onReport;
    public final boolean showActions;
    public final SemanticsConfiguration onExpand;
    public final SemanticsConfiguration onLoadMore;
    public final SemanticsConfiguration onRefresh;
    public final Map extras;
    public final EffectCoroutineBlock onSubmit;
    public final ComposableContent footerSlot;
    public final SemanticsConfiguration onReadAloud;
    public final ComposeNodeConstructor onDismiss;
    public final boolean compact;
    public final SemanticsConfiguration onStart;
    public final SemanticsConfiguration onCollapse;
    public final SemanticsConfiguration onOpenLink;
    public final EffectCoroutineBlock onLongPress;
    public final ComposeNodeConstructor onClose;
    public final ComposeNodeConstructor onCancel;
    /**
     * These are the four $changed words of the captured call. Compose packs a few bits per
     * parameter, so a call with this many parameters needs several ints.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;

    public ChatScreenComposable2(ChatMessage message, ChatMode mode, float scale, boolean streaming, boolean expanded,
            ComposeNodeConstructor onStop, ChatReadAloudPhase readAloudPhase, List items, UserProfile user,
            SemanticsConfiguration onCopy, SemanticsConfiguration onShare, EffectCoroutineBlock onEdit,
            ComposableContent headerSlot, EffectCoroutineBlock onRetry, EffectCoroutineBlock onSelect,
            SemanticsConfiguration onLike, SemanticsConfiguration onDelete, EffectCoroutineBlock onReport,
            boolean showActions, SemanticsConfiguration onExpand, SemanticsConfiguration onLoadMore,
            SemanticsConfiguration onRefresh, Map extras, EffectCoroutineBlock onSubmit, ComposableContent footerSlot,
            SemanticsConfiguration onReadAloud, ComposeNodeConstructor onDismiss, boolean compact,
            SemanticsConfiguration onStart, SemanticsConfiguration onCollapse, SemanticsConfiguration onOpenLink,
            EffectCoroutineBlock onLongPress, ComposeNodeConstructor onClose, ComposeNodeConstructor onCancel,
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

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only the first word gets bit 0, which forces the call. The other three words pass
        // through updateChangedFlags with no extra bit set.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int updatedChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        int updatedChanged3 = RecomposeScopeImplKt.updateChangedFlags(this.changed3);
        // The argument order must match renderScreen exactly. Many neighbouring parameters share a
        // type, such as SemanticsConfiguration or EffectCoroutineBlock, so a swap would still
        // compile.
        ChatComposables2.renderScreen(message, mode, this.scale, streaming, expanded, onStop, readAloudPhase, items, user,
                onCopy, onShare, onEdit, headerSlot, onRetry, onSelect, onLike, onDelete, onReport, showActions, onExpand,
                onLoadMore, onRefresh, extras, onSubmit, footerSlot, onReadAloud, onDismiss, compact, onStart, onCollapse,
                onOpenLink, onLongPress, onClose, onCancel, composer, updatedChanged, updatedChanged1, updatedChanged2,
                updatedChanged3);
        return kotlin.Unit.INSTANCE;
    }
}
