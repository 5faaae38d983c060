package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds every argument of one ChatContentList call so the call can be repeated with identical
 * inputs when invoked with a Composer. Fields are passed positionally, so they must stay aligned
 * with the ChatContentList parameter order.
 */
public final class ChatContentComposable2 implements s4.n {
    public final ChatMessageModel chatState;
    public final List items;
    public final float spacing;
    public final Set expandedIds;
    public final boolean isStreaming;
    public final s4.k_2 onAction;
    public final s4.n onCopy;
    public final s4.o_2 onRetry;
    public final s4.n onRegenerate;
    public final s4.n onDelete;
    public final s4.k_2 onEdit;
    public final s4.k_2 onSelect;
    public final s4.n onLongPress;
    public final s4.k_2 onShare;
    public final s4.a_2 footerState;
    public final s4.k_2 onScroll;
    public final Map metadata;
    public final s4.k_2 onFeedback;
    public final s4.n onOpenLink;
    public final boolean isVisible;
    public final s4.k_2 onCollapse;
    public final s4.k_2 onExpand;
    /**
     * Each of the three flag words must go back in the position it was received. Swapping them
     * would attach change information to the wrong parameters.
     */
    public final int changedFlagsPrimary;
    public final int changedFlagsSecondary;
    public final int changedFlagsTertiary;

    public ChatContentComposable2(final ChatMessageModel chatState, final List items, final float spacing, final Set expandedIds, final boolean isStreaming, final s4.k_2 onAction, final s4.n onCopy, final s4.o_2 onRetry, final s4.n onRegenerate, final s4.n onDelete, final s4.k_2 onEdit, final s4.k_2 onSelect, final s4.n onLongPress, final s4.k_2 onShare, final s4.a_2 footerState, final s4.k_2 onScroll, final Map metadata, final s4.k_2 onFeedback, final s4.n onOpenLink, final boolean isVisible, final s4.k_2 onCollapse, final s4.k_2 onExpand, final int changedFlagsPrimary, final int changedFlagsSecondary, final int changedFlagsTertiary) {
        this.chatState = chatState;
        this.items = items;
        this.spacing = spacing;
        this.expandedIds = expandedIds;
        this.isStreaming = isStreaming;
        this.onAction = onAction;
        this.onCopy = onCopy;
        this.onRetry = onRetry;
        this.onRegenerate = onRegenerate;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.onShare = onShare;
        this.footerState = footerState;
        this.onScroll = onScroll;
        this.metadata = metadata;
        this.onFeedback = onFeedback;
        this.onOpenLink = onOpenLink;
        this.isVisible = isVisible;
        this.onCollapse = onCollapse;
        this.onExpand = onExpand;
        this.changedFlagsPrimary = changedFlagsPrimary;
        this.changedFlagsSecondary = changedFlagsSecondary;
        this.changedFlagsTertiary = changedFlagsTertiary;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The int argument is read only for its type. The flags passed on come from the captured
        // fields, not from the caller.
        final Composer composer = (Composer)o;
        ((Number)o2).intValue();
        // Only the first word gets its lowest bit set before the update. The second and third pass
        // through without it, and that difference must be kept.
        final int primaryFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsPrimary | 0x1);
        final int secondaryFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsSecondary);
        final int tertiaryFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsTertiary);
        ChatComposables2.ChatContentList(this.chatState, this.items, this.spacing, this.expandedIds, this.isStreaming, this.onAction, this.onCopy, this.onRetry, this.onRegenerate, this.onDelete, this.onEdit, this.onSelect, this.onLongPress, this.onShare, this.footerState, this.onScroll, this.metadata, this.onFeedback, this.onOpenLink, this.isVisible, this.onCollapse, this.onExpand, composer, primaryFlags, secondaryFlags, tertiaryFlags);
        return kotlin.v.a;
    }
}
