/*
 * Renders one chat list entry by testing its kind in a fixed order and returning at the first
 * match. Entries with related messages in the plan are rendered with the selection tracker
 * provided as the markdown selection local. Merged selection bodies and visible thought steps are
 * rendered with a remembered edge scroll target provided as a composition local. Every other entry
 * goes straight to MessageContentRenderer, in some cases inside a top-start Box that handles taps
 * on blank space.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import chat.render.AssistantActionsEntry
import chat.render.AstChunk
import chat.render.ChatListEntry
import chat.render.LayoutUnit
import chat.render.LegacyMessage
import chat.render.MessageListEntry
import chat.render.MessageListPlan
import chat.render.ThoughtStep
import com.bravador.ai.chat.ChatContentLambda
import com.bravador.ai.chat.ChatLocals2
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.EdgeScrollTarget
import com.bravador.ai.chat.LocalMarkdownSelection
import com.bravador.ai.chat.NodeMatch
import com.bravador.ai.chat.SelectionRectTracker
import com.bravador.ai.chat.composedChatSelectionBlankTap
import com.bravador.ai.chat.rendering.ui.ChatMessageListEntryCallbacks
import com.bravador.ai.chat.rendering.ui.ChatThoughtEntryContent
import com.bravador.ai.chat.rendering.ui.MessageContentRenderer
import com.bravador.ai.homev2.container.LazyValueProvider

internal class ChatMessageItemContent(
    private val item: ChatListEntry,
    private val chatState: MessageListPlan,
    private val renderContext: SelectionRectTracker?,
    private val index: Int,
    private val listState: LazyListState,
    private val renderCallbacks: ChatMessageListEntryCallbacks,
    private val visibleState: State<*>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
                val messageEntry = item as? MessageListEntry
                val messageStatus: LayoutUnit? = messageEntry?.status
                // Keyed on the plan and the entry, so the related-message lookup reruns only when
                // either changes; a non-message entry gives false without a lookup.
                val isMessageEntry = remember(chatState, messageEntry) {
                    messageEntry != null && !ChatMessageListUtils.findRelatedMessages(chatState, messageEntry).isEmpty()
                }
                if (isMessageEntry) {
                    // The tracker may be null, and that null is provided as it is.
                    CompositionLocalProvider(LocalMarkdownSelection provides renderContext) {
                        ChatContentLambda(1, item, renderCallbacks).invoke()
                    }
                    return
                }
                // Merged selection bodies and visible thought steps get an edge scroll target keyed by the item's lazy key
                val astChunk = messageStatus as? AstChunk
                // Only a MessageListEntry can have a status, so every other entry kind skips this
                // branch and falls through.
                val isMerged = astChunk != null && astChunk.isMergedSelectionBody
                if (isMerged) {
                    // The same index addresses this item's position in the lazy list, so it must
                    // be within the bounds of lazyKeys.
                    val itemKey = chatState.lazyKeys[index]
                    // Remembering on the list state and the item key keeps one scroll target per
                    // item and builds a new one when the key at this index changes.
                    val scrollTarget = remember(listState, itemKey) {
                        val valueProvider = LazyValueProvider(visibleState, 1)
                        EdgeScrollTarget(listState, NodeMatch(itemKey, 18), valueProvider)
                    }
                    CompositionLocalProvider(ChatLocals2.ChatLocalsCompositionLocal provides scrollTarget) {
                        ChatContentLambda(2, item, renderCallbacks).invoke()
                    }
                    return
                }
                val thoughtStep = item as? ThoughtStep
                val isVisibleStep = thoughtStep != null && ChatThoughtEntryContent.isStepVisible(thoughtStep)
                if (isVisibleStep) {
                    val itemKey = chatState.lazyKeys[index]
                    // Builds the scroll target exactly as the merged-body branch does, so a change
                    // to one construction should be made to the other as well.
                    val scrollTarget = remember(listState, itemKey) {
                        val valueProvider = LazyValueProvider(visibleState, 1)
                        EdgeScrollTarget(listState, NodeMatch(itemKey, 18), valueProvider)
                    }
                    CompositionLocalProvider(ChatLocals2.ChatLocalsCompositionLocal provides scrollTarget) {
                        ChatContentLambda(2, item, renderCallbacks).invoke()
                    }
                    return
                }
                val isNotMessageListEntry = item !is MessageListEntry
                val isNotAssistantActionsEntry = item !is AssistantActionsEntry
                // A MessageListEntry or AssistantActionsEntry that reaches this point skips this
                // block and is rendered at the end without a Box.
                if (isNotMessageListEntry && isNotAssistantActionsEntry) {
                    // A thought step needs a detail, a legacy message needs a non-user role, and
                    // any other entry always qualifies. For example, a user's LegacyMessage gives
                    // false and is rendered without the Box.
                    val hasDetail = if (thoughtStep != null) {
                        thoughtStep.step.detail != null
                    } else {
                        val legacyMessage = item as? LegacyMessage
                        if (legacyMessage != null) {
                            legacyMessage.message.descriptor.role != ChatMessageRole.User
                        } else {
                            true
                        }
                    }
                    if (hasDetail) {
                        // The Box only adds blank-tap handling and top-start alignment around the
                        // same renderer call used in the other branches.
                        Box(
                            modifier = composedChatSelectionBlankTap(Modifier),
                            contentAlignment = Alignment.TopStart
                        ) {
                            MessageContentRenderer.MessageContent(item, renderCallbacks)
                        }
                        return
                    }
                    MessageContentRenderer.MessageContent(item, renderCallbacks)
                    return
                }
                MessageContentRenderer.MessageContent(item, renderCallbacks)
    }
}
