/*
 * Draws one chat list row by branching on an integer kind to a layout for that row type. Kinds 0
 * through 6 are browser-task rows, 7 is an ordered markdown item, 8 is a thought step, and every
 * other value is a thought header. Each branch casts the untyped entry and callbacks to the shape
 * its kind expects, so a mismatched pair throws a ClassCastException during composition rather
 * than when the object is built. Rows that depend on message progress rebuild a state from the
 * descriptor's message and blocks through ChatMessageStatus on each composition, then pass its
 * flags to the child composable. Expansion toggles send message and block keys, plus the current
 * expanded value, back to the list callbacks, which own the actual state change.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bravador.ai.VerticalSpacer
import com.bravador.ai.chat.ChatBrowserTaskConfirmationCard
import com.bravador.ai.chat.ChatBrowserTaskConfirmationIntro
import com.bravador.ai.chat.ChatComposables
import com.bravador.ai.chat.ChatLocals
import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ChatThoughtProcessStepKind
import com.bravador.ai.chat.browserTaskConfirmationSummary
import com.bravador.ai.ui.screens.shopping.ShoppingRecommendationCard

import chat.render.BrowserConfirmation
import chat.render.BrowserExecutionGroup
import chat.render.BrowserFinal
import chat.render.BrowserHeader
import chat.render.BrowserIntro
import chat.render.BrowserRecommendations
import chat.render.BrowserSegment
import chat.render.ThoughtHeader
import chat.render.ThoughtStep

import markdown.MarkdownNode

/**
 * Composable content of a chat list entry. [kind] selects the entry type held in [entry];
 * [callbacks] holds the list callbacks, or the item renderer for ordered markdown lists (kind 7).
 */
class ChatEntryContentLambda(
    val kind: Int,
    val entry: Any?,
    val callbacks: Any?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Kinds outside 0..8, including negative values, fall into the else branch and are read as
        // a ThoughtHeader. An unexpected kind therefore fails at that cast instead of rendering
        // nothing.
        when (kind) {
            // Browser recommendations
            0 -> {
                // The cast is not checked against kind: a kind of 0 paired with any other entry
                // type throws here.
                val recommendations = entry as BrowserRecommendations
                // Every kind except 7 expects ChatMessageListEntryCallbacks in callbacks. Kind 7
                // instead expects a composable markdown renderer.
                val listCallbacks = callbacks as ChatMessageListEntryCallbacks
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    for (recommendation in recommendations.recommendations) {
                        // Keying each card by recommendation id ties a card's composition state to
                        // its recommendation rather than to its position. This keeps state correct
                        // when recommendations are reordered or inserted.
                        key(recommendation.id) {
                            ShoppingRecommendationCard(
                                group = recommendation,
                                onOpenUrl = listCallbacks.onOpenWebUrl,
                            )
                        }
                    }
                }
            }
            // Browser execution group
            1 -> {
                val group = entry as BrowserExecutionGroup
                val listCallbacks = callbacks as ChatMessageListEntryCallbacks
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    browserEntryTopSpacing(topSpacingDp = group.topSpacingDp)
                    // Joins the block key and the display entry id with a colon. For example,
                    // block key b1 and entry id e4 give b1:e4, so groups that share a block still
                    // get distinct suffixes.
                    val browserTaskAccountKeySuffix = "${group.block.key}:${group.displayEntry.id}"
                    val descriptor = group.descriptor
                    // The state is computed from the whole descriptor, meaning the message and all
                    // of its blocks, not just this group. Every group of the same message
                    // therefore sees the same state.
                    val messageState = ChatMessageStatus.evaluateMessageState(
                        descriptor.message,
                        descriptor.blocks,
                    )
                    // The timeline flags are the inverse of the group's adjacency. A group linked
                    // to the previous execution entry gets connectsTop false, and a group linked
                    // to the next one gets connectsBottomForTimelineFog false. The node offset is
                    // a fixed 14.
                    ChatComposables.TimelineEntry(
                        connectsTop = !group.connectsToPreviousExecutionEntry,
                        connectsBottomForTimelineFog = !group.connectsToNextExecutionEntry,
                        showTimelineNode = group.showsNode,
                        timelineIsAnimated = group.isAnimated,
                        kind = ChatThoughtProcessStepKind.Tool,
                        nodeTopOffset = 14,
                        content = ChatBrowserExecutionGroupEntryLambda(
                            group,
                            messageState,
                            browserTaskAccountKeySuffix,
                            listCallbacks,
                        ),
                    )
                }
            }
            // Browser task confirmation
            2 -> {
                val confirmation = entry as BrowserConfirmation
                val listCallbacks = callbacks as ChatMessageListEntryCallbacks
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // With a non-null summary, the intro is drawn and followed by a fixed 8 dp gap
                    // in place of the entry's own topSpacingDp. With a null summary, no intro
                    // appears and only topSpacingDp is applied.
                    val summary = browserTaskConfirmationSummary(confirmation.confirmation)
                    if (summary != null) {
                        ChatBrowserTaskConfirmationIntro(summary = summary)
                        browserEntryTopSpacing(topSpacingDp = 8)
                    } else {
                        browserEntryTopSpacing(topSpacingDp = confirmation.topSpacingDp)
                    }
                    // Enablement is read from the callbacks for this message on every composition.
                    // Both buttons call the same callback and differ only in the flag: false for
                    // cancel, true for continue.
                    val cardEnabled = listCallbacks.enableAgentConfirmation(confirmation.descriptor.message)
                    ChatBrowserTaskConfirmationCard(
                        enabled = cardEnabled,
                        onCancel = { listCallbacks.onActOnAgentConfirmation(confirmation.descriptor.message, false) },
                        onContinue = { listCallbacks.onActOnAgentConfirmation(confirmation.descriptor.message, true) },
                    )
                }
            }
            // Browser segment
            3 -> {
                val segment = entry as BrowserSegment
                val listCallbacks = callbacks as ChatMessageListEntryCallbacks
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The spacer is added only for positive values. Zero or negative spacing adds
                    // no element.
                    if (segment.topSpacingDp > 0) {
                        VerticalSpacer(
                            spacing = segment.topSpacingDp,
                            modifier = Modifier,
                        )
                    }
                    // onOpenExecution passes the isExpanded value captured when this row was
                    // composed. The callback therefore receives the expanded state as it was
                    // before the tap, together with the message and block keys.
                    ChatComposables.BrowserSegmentContent(
                        segment = segment.segment,
                        onOpenMarkdownUrl = listCallbacks.onOpenWebUrl,
                        onOpenExecution = {
                            listCallbacks.onToggleMessageBlockExpansion(
                                segment.descriptor.message.key,
                                segment.block.key,
                                segment.isExpanded,
                            )
                        },
                    )
                }
            }
            // Browser intro
            4 -> {
                val intro = entry as BrowserIntro
                val listCallbacks = callbacks as ChatMessageListEntryCallbacks
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    if (intro.topSpacingDp > 0) {
                        VerticalSpacer(
                            spacing = intro.topSpacingDp,
                            modifier = Modifier,
                        )
                    }
                    // Intro rows and final rows both render their subMessage through
                    // BrowserMessageContent. They differ only in how the top spacing before it is
                    // applied.
                    ChatComposables.BrowserMessageContent(
                        entry = intro.subMessage,
                        onOpenMarkdownUrl = listCallbacks.onOpenWebUrl,
                    )
                }
            }
            // Browser header
            5 -> {
                val header = entry as BrowserHeader
                val listCallbacks = callbacks as ChatMessageListEntryCallbacks
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    val descriptor = header.descriptor
                    val message = descriptor.message
                    if (header.topSpacingDp > 0) {
                        VerticalSpacer(
                            spacing = header.topSpacingDp,
                            modifier = Modifier,
                        )
                    }
                    // This state is computed before the header is drawn. Three of its flags set
                    // the header's animation, its agent step slot and its source preview argument.
                    val messageState = ChatMessageStatus.evaluateMessageState(message, descriptor.blocks)
                    // usesAgentPresentation drives shouldAnimate, isExecutionActive drives
                    // shouldRevealAgentStepSlot, and isPresentationReady is passed as
                    // onOpenSourcePreview. The five positional false values fill the parameters
                    // between the handoff callbacks and shouldAnimate, and trailingStatusEnabled
                    // reuses the same enablement check as the confirmation card.
                    ChatComposables.BrowserHeaderContent(
                        block = header.block,
                        expanded = header.isExpanded,
                        onToggleExpansion = {
                            listCallbacks.onToggleMessageBlockExpansion(
                                message.key,
                                header.block.key,
                                header.isExpanded,
                            )
                        },
                        onOpenMarkdownUrl = listCallbacks.onOpenWebUrl,
                        onLoadBrowserUseSteps = listCallbacks.onLoadBrowserUseSteps,
                        trailingStatusEnabled = listCallbacks.enableAgentConfirmation(message),
                        onConfirmAgentHandoff = listCallbacks.onConfirmAgentHandoff,
                        onContinueAgentHandoffInChat = listCallbacks.onContinueAgentHandoffInChat,
                        false,
                        false,
                        false,
                        false,
                        false,
                        shouldAnimate = messageState.usesAgentPresentation,
                        shouldRevealAgentStepSlot = messageState.isExecutionActive(),
                        onOpenSourcePreview = messageState.isPresentationReady(),
                    )
                }
            }
            // Browser final message
            6 -> {
                val final = entry as BrowserFinal
                val listCallbacks = callbacks as ChatMessageListEntryCallbacks
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    browserEntryTopSpacing(topSpacingDp = final.topSpacingDp)
                    ChatComposables.BrowserMessageContent(
                        entry = final.subMessage,
                        onOpenMarkdownUrl = listCallbacks.onOpenWebUrl,
                    )
                }
            }
            // Ordered markdown list item
            7 -> {
                val item = entry as MarkdownNode
                // Because of type erasure, the cast to a composable function type cannot be
                // verified at runtime. A callbacks value of the wrong function shape would fail
                // only when it is invoked.
                @Suppress("UNCHECKED_CAST")
                val renderMarkdown = callbacks as @Composable (MarkdownNode) -> Unit
                // An item whose body has no source still emits an empty BasicText, so the row
                // keeps a node in the layout. Otherwise the renderer supplied by the caller draws
                // the item.
                if (item.body.source == null) {
                    BasicText(text = "")
                } else {
                    renderMarkdown(item)
                }
            }
            // Thought step
            8 -> {
                val step = entry as ThoughtStep
                val listCallbacks = callbacks as ChatMessageListEntryCallbacks
                // Only the first step gets 12 dp of top padding. Later steps get 0, so consecutive
                // steps sit flush against each other.
                Box(
                    modifier = Modifier.padding(top = if (step.isFirst) 12.dp else Dp(value = 0f)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // isThoughtBodyHost is true only when ChatLocals.compositionLocal provides a
                    // non-null value and isStepVisible(step) also holds. The local is checked
                    // first, so isStepVisible is never called when the local is null.
                    ChatComposables.ThoughtStepContent(
                        step = step.step,
                        isFirstStep = step.isFirst,
                        isLastStep = step.isLast,
                        showTimelineNode = step.showsNode,
                        timelineIsAnimated = step.isAnimated,
                        onOpenMarkdownUrl = listCallbacks.onOpenWebUrl,
                        explicitlyExpandedMessageKeys = listCallbacks.messageExpansionOverrides,
                        onToggleExplicitExpandedMessage = listCallbacks.onMessageBlockExpandedChange,
                        enableParallelActions = listCallbacks.parallelActionsEnabled,
                        isThoughtBodyHost = ChatLocals.compositionLocal.current != null && isStepVisible(step),
                    )
                }
            }
            // Thought header
            else -> {
                val thought = entry as ThoughtHeader
                val listCallbacks = callbacks as ChatMessageListEntryCallbacks
                // When LocalAssistantBubbleFlag is true, the column wraps its content. Otherwise
                // it fills the available width.
                val modifier = if (LocalAssistantBubbleFlag.current) {
                    Modifier
                } else {
                    Modifier.fillMaxWidth()
                }
                Column(
                    modifier = modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    if (thought.topSpacingDp > 0) {
                        VerticalSpacer(
                            spacing = thought.topSpacingDp,
                            modifier = Modifier,
                        )
                    }
                    // The state is rebuilt from the descriptor on each composition, as in kinds 1
                    // and 5, so the header follows the message's current blocks.
                    val descriptor = thought.descriptor
                    val messageState = ChatMessageStatus.evaluateMessageState(
                        descriptor.message,
                        descriptor.blocks,
                    )
                    // This branch passes the same three state flags as the browser header, but to
                    // different parameters. usesAgentPresentation goes to revealAgentStepSlot,
                    // isExecutionActive to onOpenSourcePreview, and isPresentationReady to
                    // usesActionRow. The expansion overrides, the expanded-change callback and the
                    // parallel-actions flag are passed positionally, in that order, before a fixed
                    // false.
                    ChatComposables.ThoughtHeaderContent(
                        block = thought.block,
                        expanded = thought.isExpanded,
                        onToggle = {
                            listCallbacks.onToggleMessageBlockExpansion(
                                descriptor.message.key,
                                thought.block.key,
                                thought.isExpanded,
                            )
                        },
                        onOpenMarkdownUrl = listCallbacks.onOpenWebUrl,
                        listCallbacks.messageExpansionOverrides,
                        listCallbacks.onMessageBlockExpandedChange,
                        listCallbacks.parallelActionsEnabled,
                        false,
                        revealAgentStepSlot = messageState.usesAgentPresentation,
                        onOpenSourcePreview = messageState.isExecutionActive(),
                        usesActionRow = messageState.isPresentationReady(),
                    )
                }
            }
        }
    }
}
