/*
 * Item content for a lazy list that takes the item index, looks up the entry and chooses how to
 * draw it by its kind. The conversation meta entry draws the title and, in multi-model mode, the
 * model chips. Spacing entries draw fixed gaps, gaps computed between neighbouring messages, a
 * composer spacer or a 1 dp bottom anchor. Any other entry is wrapped in ChatAssistantBubble with
 * flags from the render planner and delegated to ChatMessageItemContent. The same index is used
 * into both items and chatState.entries.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import chat.render.BottomAnchorEntry
import chat.render.ChatListEntry
import chat.render.ComposerSpacerEntry
import chat.render.ConversationMetaEntry
import chat.render.ConversationMetaSpacingEntry
import chat.render.MessageListPlan
import chat.render.MessageSpacing
import com.bravador.ai.VerticalSpace
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.ChatMessageUtils4
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.SelectionRectTracker
import com.bravador.ai.chat.rendering.policy.ChatMarkdownRenderPlanner
import com.bravador.ai.chat.rendering.ui.ChatAssistantBubble
import com.bravador.ai.chat.rendering.ui.ChatMessageListEntryCallbacks

internal class ChatMessageListItemsContent(
    private val items: List<ChatListEntry>,
    private val chatState: MessageListPlan,
    private val mode: com.bravador.ai.chat.ChatMode,
    private val title: String,
    private val showHeader: Boolean,
    private val selectedModels: List<*>,
    private val renderContext: SelectionRectTracker?,
    private val listState: LazyListState,
    private val renderCallbacks: ChatMessageListEntryCallbacks,
    private val visibleState: State<*>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
                val item = items[index]
                when {
                    item == ConversationMetaEntry -> {
                        val conversationMetaContent = Modifier.fillMaxWidth()
                        Column(
                            modifier = conversationMetaContent,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The multi-model flag is passed to the title so it can change its
                            // presentation for that mode.
                            val isMultiModel = mode == com.bravador.ai.chat.ChatMode.MultiModel
                            ChatComposables2.renderTitle(title, showHeader, Modifier.fillMaxWidth(), isMultiModel)
                            if (mode == com.bravador.ai.chat.ChatMode.MultiModel) {
                                val modelCount = selectedModels.size
                                // Model chips are shown only for two to five selected models
                                if (modelCount in 2..5) {
                                    // The 12 dp gap is added only together with the chips; with
                                    // one model, or with six or more, nothing follows the title.
                                    Spacer(Modifier.height(12.dp))
                                    ChatComposables2.renderModelChips(
                                        selectedModels,
                                        Modifier.align(Alignment.CenterHorizontally)
                                    )
                                }
                            }
                        }
                    }

                    item == ConversationMetaSpacingEntry -> {
                        // Gives a fixed 8 dp gap after the conversation meta block.
                        VerticalSpace(8, Modifier)
                    }

                    item is MessageSpacing -> {
                        val lowerEntry = item.lower
                        val upperEntry = item.upper
                        // The gap depends on both neighbouring entries, and the upper entry is
                        // passed first, even though the lower entry is read first.
                        VerticalSpace(ChatMessageUtils4.gapBetweenMessages(upperEntry, lowerEntry), Modifier)
                    }

                    item is ComposerSpacerEntry -> {
                        // The spacer height is taken from the entry itself rather than from a
                        // constant here.
                        VerticalSpace(item.heightDp, Modifier)
                    }

                    item == BottomAnchorEntry -> {
                        // The bottom anchor is drawn as a 1 dp spacer, so it still takes up a
                        // little space in the list.
                        VerticalSpace(1, Modifier)
                    }

                    else -> {
                        // Flags come from the item's index together with the plan's full entry
                        // list, not from the item alone.
                        val flags = ChatMarkdownRenderPlanner.computeEntryFlags(index, chatState.entries)
                        ChatAssistantBubble(flags) {
                            // A new ChatMessageItemContent is created and invoked on each
                            // composition, and the same index is passed on for its lazy key
                            // lookup.
                            ChatMessageItemContent(item, chatState, renderContext, index, listState, renderCallbacks, visibleState).invoke()
                        }
                    }
                }
    }
}
