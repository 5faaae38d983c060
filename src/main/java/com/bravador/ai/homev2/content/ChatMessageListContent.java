/*
 * Holds the settings for one message list and, when Compose runs it, wraps the plan's entries in
 * ChatSharedMarkdownSelectionHost, whose content is a remembered composable lambda built from
 * ChatMessageListContent2. Each run either executes that body between optional trace markers or
 * skips the group when the composer reports nothing changed; both paths return Unit.
 */
package com.bravador.ai.homev2.content;

import chat.render.MessageListPlan;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.unit.Density;

import com.bravador.ai.chat.ChatMode;
import com.bravador.ai.chat.ChatMessageListViewportLayout;
import com.bravador.ai.chat.ChatMarkdownConfig;
import com.bravador.ai.chat.ChatSharedMarkdownSelectionKt;
import com.bravador.ai.chat.rendering.ui.ChatMessageListEntryCallbacks;
import com.bravador.ai.homev2.layout.HomeV2ChatViewportAnchor;

import java.util.List;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

/**
 * Wraps the message list in the shared markdown selection host.
 */
public final class ChatMessageListContent implements ComposableSlot {
    /**
     * This ChatMarkdownConfig goes to two places: the first argument of the selection host and
     * ChatMessageListContent2.
     */
    public final ChatMarkdownConfig messageList;
    /**
     * Read twice per run: its entries list feeds the selection host, and the whole plan goes into
     * ChatMessageListContent2.
     */
    public final MessageListPlan listContent;
    public final Modifier modifier;
    public final NestedScrollConnection scrollConnection;
    public final int itemSpacing;
    public final HomeV2ChatViewportAnchor layoutState;
    public final float topPadding;
    public final boolean showEmpty;
    public final boolean isLoading;
    public final ActionCallback onAction;
    public final ChatMode chatMode;
    public final ChatMessageListViewportLayout messageRenderer;
    public final float bottomPadding;
    public final Density density;
    public final LazyListState listState;
    public final boolean isSelectable;
    public final String sessionId;
    public final boolean showTimestamps;
    public final List items;
    public final ChatMessageListEntryCallbacks itemRenderer;
    public final State scrollOffset;
    public final MutableState expanded;
    public final int columns;

    /**
     * Constructor parameters follow neither the field order nor the order ChatMessageListContent2
     * takes; invoke passes the fields on in the latter, so a new parameter has to be added to this
     * constructor, the field list and that call together.
     */
    public ChatMessageListContent(float topPadding, float bottomPadding, int itemSpacing, int columns, MessageListPlan messageListPlan, LazyListState lazyListState, MutableState mutableState, State state, Modifier modifier, NestedScrollConnection nestedScrollConnection, Density density, ChatMessageListViewportLayout chatMessageListViewportLayout, ChatMode chatMode, ChatMarkdownConfig chatMarkdownConfig, ChatMessageListEntryCallbacks chatMessageListEntryCallbacks, HomeV2ChatViewportAnchor homeV2ChatViewportAnchor, String sessionId, List list, ActionCallback actionCallback, boolean showEmpty, boolean isLoading, boolean isSelectable, boolean showTimestamps) {
        this.messageList = chatMarkdownConfig;
        this.listContent = messageListPlan;
        this.modifier = modifier;
        this.scrollConnection = nestedScrollConnection;
        this.itemSpacing = itemSpacing;
        this.layoutState = homeV2ChatViewportAnchor;
        this.topPadding = topPadding;
        this.showEmpty = showEmpty;
        this.isLoading = isLoading;
        this.onAction = actionCallback;
        this.chatMode = chatMode;
        this.messageRenderer = chatMessageListViewportLayout;
        this.bottomPadding = bottomPadding;
        this.density = density;
        this.listState = lazyListState;
        this.isSelectable = isSelectable;
        this.sessionId = sessionId;
        this.showTimestamps = showTimestamps;
        this.items = list;
        this.itemRenderer = chatMessageListEntryCallbacks;
        this.scrollOffset = state;
        this.expanded = mutableState;
        this.columns = columns;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // A null changedArg throws NullPointerException on unboxing before any composer call.
        int intValue = (Integer) changedArg;
        // The low two bits of the changed int decide whether the parameters count as changed. A
        // value of 2 gives 2 & 3 = 2, so false is passed and the composer may skip; 0 or 3 passes
        // true. Bit 0 is passed separately as intValue & 1.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            boolean isTraceInProgress2 = ComposerKt.isTraceInProgress();
            MessageListPlan listContent2 = this.listContent;
            if (isTraceInProgress2) {
                // The start marker is emitted only while tracing is on, and it is closed by the
                // traceEventEnd below under the same check.
                ComposerKt.traceEventStart(-1045843565, intValue, -1, "com.bravador.ai.homev2.content.HomeV2ChatMessageList.<anonymous> (ChatContentTimeline.kt:118)");
            }
            List entries2 = listContent2.entries;
            // A new ChatMessageListContent2 is built on every run, but rememberComposableLambda
            // keeps one lambda object for key -964689512 at this position and swaps in the newest
            // block, so the host sees a stable lambda whose content tracks the current fields. Its
            // arguments follow the order of ChatMessageListContent2, not this class's field order.
            ChatSharedMarkdownSelectionKt.ChatSharedMarkdownSelectionHost(this.messageList, entries2, ComposableLambdaKt.rememberComposableLambda(-964689512, true, new ChatMessageListContent2(this.modifier, this.scrollConnection, this.itemSpacing, this.layoutState, this.topPadding, this.showEmpty, this.isLoading, this.onAction, this.chatMode, this.bottomPadding, this.density, this.messageRenderer, this.listState, this.isSelectable, this.listContent, this.columns, this.expanded, this.scrollOffset, this.sessionId, this.items, this.messageList, this.itemRenderer, this.showTimestamps), composer, 54), composer, 384);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // On the skip path the whole group, host included, is left as it was last composed.
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
