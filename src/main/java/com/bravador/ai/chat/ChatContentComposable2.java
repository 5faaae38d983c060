/*
 * Holds all twenty-two arguments of ChatComposables2.ChatContentList so Compose can call it again
 * when its recompose scope restarts. The constructor only stores values. invoke takes the Composer
 * passed in by the runtime, refreshes the three captured change-flag words and forwards every
 * field in constructor order, then returns Unit.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatContentComposable2 implements kotlin.jvm.functions.Function2 {
    public final ChatMessageModel chatState;
    public final List items;
    public final float spacing;
    /**
     * The constructor keeps this reference as given, so any change others make to the set is
     * visible when invoke runs.
     */
    public final Set expandedIds;
    public final boolean isStreaming;
    public final kotlin.jvm.functions.Function1 onAction;
    public final kotlin.jvm.functions.Function2 onCopy;
    public final kotlin.jvm.functions.Function3 onRetry;
    public final kotlin.jvm.functions.Function2 onRegenerate;
    public final kotlin.jvm.functions.Function2 onDelete;
    public final kotlin.jvm.functions.Function1 onEdit;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function2 onLongPress;
    public final kotlin.jvm.functions.Function1 onShare;
    public final kotlin.jvm.functions.Function0 footerState;
    public final kotlin.jvm.functions.Function1 onScroll;
    public final Map metadata;
    public final kotlin.jvm.functions.Function1 onFeedback;
    public final kotlin.jvm.functions.Function2 onOpenLink;
    public final boolean isVisible;
    public final kotlin.jvm.functions.Function1 onCollapse;
    public final kotlin.jvm.functions.Function1 onExpand;
    /**
     * With three change bits per parameter and ten parameters per int, twenty-two parameters span
     * three ints. This word covers parameters one to ten plus the force bit, the secondary word
     * covers eleven to twenty, and the tertiary word covers the last two.
     */
    public final int changedFlagsPrimary;
    public final int changedFlagsSecondary;
    public final int changedFlagsTertiary;

    /**
     * Positions line up one to one with the ChatContentList call in invoke. Many callbacks share a
     * Function1 or Function2 type, so a swapped pair would still compile and would only misbehave
     * at run time.
     */
    public ChatContentComposable2(final ChatMessageModel chatState, final List items, final float spacing, final Set expandedIds, final boolean isStreaming, final kotlin.jvm.functions.Function1 onAction, final kotlin.jvm.functions.Function2 onCopy, final kotlin.jvm.functions.Function3 onRetry, final kotlin.jvm.functions.Function2 onRegenerate, final kotlin.jvm.functions.Function2 onDelete, final kotlin.jvm.functions.Function1 onEdit, final kotlin.jvm.functions.Function1 onSelect, final kotlin.jvm.functions.Function2 onLongPress, final kotlin.jvm.functions.Function1 onShare, final kotlin.jvm.functions.Function0 footerState, final kotlin.jvm.functions.Function1 onScroll, final Map metadata, final kotlin.jvm.functions.Function1 onFeedback, final kotlin.jvm.functions.Function2 onOpenLink, final boolean isVisible, final kotlin.jvm.functions.Function1 onCollapse, final kotlin.jvm.functions.Function1 onExpand, final int changedFlagsPrimary, final int changedFlagsSecondary, final int changedFlagsTertiary) {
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
        final Composer composer = (Composer)o;
        ((Number)o2).intValue();
        // Only the primary word gets bit 0, which marks the restarted call as forced so it
        // recomposes instead of skipping; updateChangedFlags then adapts each word for the new
        // pass.
        final int primaryFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsPrimary | 0x1);
        final int secondaryFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsSecondary);
        final int tertiaryFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsTertiary);
        // The composer comes from the invoke argument rather than a field, so each restart renders
        // into the current composition.
        ChatComposables2.ChatContentList(this.chatState, this.items, this.spacing, this.expandedIds, this.isStreaming, this.onAction, this.onCopy, this.onRetry, this.onRegenerate, this.onDelete, this.onEdit, this.onSelect, this.onLongPress, this.onShare, this.footerState, this.onScroll, this.metadata, this.onFeedback, this.onOpenLink, this.isVisible, this.onCollapse, this.onExpand, composer, primaryFlags, secondaryFlags, tertiaryFlags);
        return kotlin.Unit.INSTANCE;
    }
}
