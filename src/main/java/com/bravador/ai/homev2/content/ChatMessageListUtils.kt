/*
 * Renders the home chat message list and finds the run of message units that belong with a given
 * list entry. HomeV2ChatMessageList reads density and window focus and builds remembered touch,
 * selection and edge-scroll helpers wired through updated-state references. It then provides the
 * edge-scroll target to descendants and hands everything to ChatMessageListContent.
 * findRelatedMessages starts from an index lookup in the MessageListPlan and trims the following
 * entries with match and type predicates.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.r9
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatMessageListViewportLayout
import com.bravador.ai.chat.EdgeScrollTarget
import com.bravador.ai.chat.LocalEdgeScrollTarget
import com.bravador.ai.chat.SelectionRectTracker
import com.bravador.ai.chat.isSimpleMarkdownEntry
import com.bravador.ai.chat.rendering.ui.ChatMessageListEntryCallbacks
import com.bravador.ai.homev2.layout.HomeV2ChatViewportAnchor
import chat.render.AstChunk
import chat.render.LayoutUnit
import chat.render.MarkdownUnit
import chat.render.MessageListEntry
import chat.render.MessageListPlan
import chat.render.ThoughtMarkdownUnit

internal object ChatMessageListUtils {

    @Composable
    fun HomeV2ChatMessageList(
        messageListState: LazyListState,
        messageListPlan: MessageListPlan,
        mode: ChatMode,
        selectedModels: List<Any>,
        viewportLayout: ChatMessageListViewportLayout?,
        entryCallbacks: ChatMessageListEntryCallbacks,
        composerTopActionsScrollConnection: NestedScrollConnection,
        itemSpacing: Int,
        itemGap: Float,
        viewportAnchor: HomeV2ChatViewportAnchor,
        isLoadingOlder: Boolean,
        isShowingEarlier: Boolean,
        onDismissKeyboard: () -> Unit,
        bottomPadding: Int,
        isStreaming: Boolean,
        allowScroll: Boolean,
        highlightedMessageId: String?,
        isRefreshing: Boolean,
        topPadding: Dp,
        modifier: Modifier
    ) {
        val density = LocalDensity.current
        val window = LocalWindowInfo.current
        // Scroll counts as enabled only when allowScroll is true and the window has focus.
        // rememberUpdatedState keeps one State instance and updates its value, so readers always
        // see the latest value.
        val windowKey = rememberUpdatedState(allowScroll && window.isWindowFocused)
        val messageHighlightState = remember { mutableStateOf<Any?>(null) }
        val topPaddingPx = with(density) { topPadding.toPx() }
        // windowKey is the same State object across recompositions, so only a change to the pixel
        // top padding or to bottomPadding rebuilds this handler.
        val touchHandler = remember(windowKey, topPaddingPx, bottomPadding) {
            r9(messageHighlightState, topPaddingPx, bottomPadding, windowKey)
        }
        // layoutRef and planRef let the remembered reader and tracker below see the current
        // handler and plan without being recreated.
        val layoutRef = rememberUpdatedState(touchHandler)
        val planRef = rememberUpdatedState(messageListPlan)
        // Created once with no keys; it reaches the plan only through planRef.
        val messageAreaState = remember { SelectionRectTracker(ChatContentStateCallback(planRef, 2)) }
        // Rebuilt only when the list state or the tracker changes.
        val messageArea = remember(messageListState, messageAreaState) {
            EdgeScrollTarget(
                messageListState,
                ChatContentTimelineKt.HomeV2ChatMessageListSharedEdgeTarget(messageAreaState),
                RectStateReader(layoutRef, 1)
            )
        }
        CompositionLocalProvider(LocalEdgeScrollTarget provides messageArea) {
            ChatMessageListContent(
                itemGap = itemGap,
                topPadding = topPadding,
                itemSpacing = itemSpacing,
                bottomPadding = bottomPadding,
                messageListPlan = messageListPlan,
                messageListState = messageListState,
                messageHighlightState = messageHighlightState,
                layoutRef = layoutRef,
                modifier = modifier,
                composerTopActionsScrollConnection = composerTopActionsScrollConnection,
                density = density,
                viewportLayout = viewportLayout,
                mode = mode,
                messageAreaState = messageAreaState,
                entryCallbacks = entryCallbacks,
                viewportAnchor = viewportAnchor,
                highlightedMessageId = highlightedMessageId,
                selectedModels = selectedModels,
                onDismissKeyboard = onDismissKeyboard,
                isLoadingOlder = isLoadingOlder,
                isShowingEarlier = isShowingEarlier,
                isStreaming = isStreaming,
                isRefreshing = isRefreshing
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun findRelatedMessages(
        listPlan: MessageListPlan,
        entry: MessageListEntry
    ): List<MarkdownUnit> {
        // Entries that are not simple markdown have no related units.
        if (!isSimpleMarkdownEntry(entry)) return emptyList()
        return when (entry) {
            is ThoughtMarkdownUnit -> {
                // Thought units are looked up by the source descriptor, a colon and the first
                // layout unit's key, so descriptor d with key k gives d:k. A missing layout unit
                // or an unknown key gives an empty list.
                val firstLayout = entry.plan.layoutUnits.firstOrNull() as LayoutUnit?
                    ?: return emptyList()
                val idx = listPlan.entryIndexByKey["${entry.source.descriptor}:${firstLayout.key}"]
                    ?: return emptyList()
                // From that index it keeps the leading entries that match, filters them by type,
                // then stops at the first entry that fails the second match rule.
                listPlan.entries.asSequence()
                    .drop(idx)
                    .takeWhile(MessageMatchPredicate(entry, 0))
                    .filter(InstancePredicate.ENTITY_PREDICATE)
                    .takeWhile(MessageMatchPredicate(entry, 1))
                    .toList()
            }
            else -> {
                // Other entries start at the first index recorded for their baseKey.
                val start = listPlan.firstEntryIndexByMessageKey[entry.baseKey] ?: return emptyList()
                val related = listPlan.entries.asSequence()
                    .drop(start)
                    .takeWhile(MessageMatchPredicate(entry, 2))
                    .filter(InstancePredicate.ENTITY_PREDICATE_ALT)
                    .filter(ChatContentSwitchFunction(20) as (MarkdownUnit) -> Boolean)
                    .toList()
                // A single non-simple unit in the run discards the whole run.
                if (related.any { !isSimpleMarkdownEntry(it) }) return emptyList()
                // A run that ends in an AstChunk is discarded too, and an empty run is returned as
                // it is.
                if (related.lastOrNull()?.unit is AstChunk) emptyList() else related
            }
        }
    }
}
