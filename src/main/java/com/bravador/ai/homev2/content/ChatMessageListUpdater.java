/*
 * Captures every input of ListContent.HomeV2ChatMessageList plus two changed-flag words and, when
 * invoked with a Composer, calls that function again with the same inputs in the same order. Both
 * flag words go through RecomposeScopeImplKt.updateChangedFlags first, with bit 0 forced on in the
 * first word only, and the int argument of invoke is not read.
 */
package com.bravador.ai.homev2.content;

import chat.render.MessageListPlan;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

import com.bravador.ai.chat.ChatMode;
import com.bravador.ai.chat.ChatMessageListViewportLayout;
import com.bravador.ai.chat.rendering.ui.ChatMessageListEntryCallbacks;
import com.bravador.ai.homev2.layout.HomeV2ChatViewportAnchor;

import java.util.List;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

/**
 * Restarts {@code HomeV2ChatMessageList} with the captured arguments on recomposition.
 */
public final class ChatMessageListUpdater implements ComposableSlot {
    public final LazyListState listState;
    public final MessageListPlan listContent;
    public final ChatMode chatMode;
    public final List items;
    public final ChatMessageListViewportLayout messageRenderer;
    public final ChatMessageListEntryCallbacks itemRenderer;
    public final NestedScrollConnection scrollConnection;
    public final int columns;
    public final float spacing;
    public final HomeV2ChatViewportAnchor layoutState;
    public final boolean isReversed;
    public final boolean isLoading;
    public final ActionCallback onAction;
    public final int pageIndex;
    public final boolean showEmpty;
    public final boolean isSelectable;
    public final String sessionId;
    public final boolean showTimestamps;
    public final float topPadding;
    public final Modifier modifier;
    /**
     * Both words are kept as raw ints and transformed only in invoke; the first is the one that
     * gets bit 0 set.
     */
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * Parameter, field and call order all match. Several neighbours share a type (isReversed and
     * isLoading, showEmpty and isSelectable, changedFlags and changedFlags2), so a swap at a call
     * site compiles and goes unnoticed.
     */
    public ChatMessageListUpdater(LazyListState lazyListState, MessageListPlan messageListPlan, ChatMode chatMode, List list, ChatMessageListViewportLayout chatMessageListViewportLayout, ChatMessageListEntryCallbacks chatMessageListEntryCallbacks, NestedScrollConnection nestedScrollConnection, int columns, float spacing, HomeV2ChatViewportAnchor homeV2ChatViewportAnchor, boolean isReversed, boolean isLoading, ActionCallback actionCallback, int pageIndex, boolean showEmpty, boolean isSelectable, String sessionId, boolean showTimestamps, float topPadding, Modifier modifier, int changedFlags, int changedFlags2) {
        this.listState = lazyListState;
        this.listContent = messageListPlan;
        this.chatMode = chatMode;
        this.items = list;
        this.messageRenderer = chatMessageListViewportLayout;
        this.itemRenderer = chatMessageListEntryCallbacks;
        this.scrollConnection = nestedScrollConnection;
        this.columns = columns;
        this.spacing = spacing;
        this.layoutState = homeV2ChatViewportAnchor;
        this.isReversed = isReversed;
        this.isLoading = isLoading;
        this.onAction = actionCallback;
        this.pageIndex = pageIndex;
        this.showEmpty = showEmpty;
        this.isSelectable = isSelectable;
        this.sessionId = sessionId;
        this.showTimestamps = showTimestamps;
        this.topPadding = topPadding;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // ORing in 1 sets bit 0 before the update: changedFlags 6 becomes 7, while 7 stays 7. The
        // second word is passed on without that bit.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // Only the composer comes from the invoke arguments; every other input is the captured
        // one, so repeated restarts reuse identical values.
        ListContent.HomeV2ChatMessageList(this.listState, this.listContent, this.chatMode, this.items, this.messageRenderer, this.itemRenderer, this.scrollConnection, this.columns, this.spacing, this.layoutState, this.isReversed, this.isLoading, this.onAction, this.pageIndex, this.showEmpty, this.isSelectable, this.sessionId, this.showTimestamps, this.topPadding, this.modifier, composer, updateChangedFlags, updateChangedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
