/*
 * Renders one chat list entry by choosing a composable from the entry's concrete type, and wraps
 * assistant text, tool and notice entries in a long-press container. ChatMessageListEntryContent
 * first builds an entry-aware callback set, so that link opens also receive the entry, and hands
 * that set to most renderers. The assistant actions row fades in when its entry becomes the latest
 * one, and for older entries it binds the action bar to a reduced copy of the message.
 * AssistantEntryLongPressContainer decides whether long press is handled at all. When it is, the
 * container tracks its position so the reported press point can be passed through the locator's
 * toRoot.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.ChatAssistantActions
import com.bravador.ai.chat.ChatAssistantBubbleSurface
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.LocalChatSelectionState
import com.bravador.ai.chat.RootBoundsLocator
import chat.render.AssistantActionsEntry
import entries.AssistantEntryDescriptor
import entries.AssistantNoticeEntry
import entries.AssistantTextEntry
import entries.AssistantToolEntry
import chat.render.ChatListEntry
import entries.ConfirmationEntry
import entries.ExecutionGroupEntry
import entries.ExecutionMarkdownEntry
import entries.ExecutionStepEntry
import entries.FinalEntry
import entries.HeaderEntry
import entries.HiddenEntry
import entries.IntroEntry
import entries.LeadingSpacerEntry
import entries.LoadingEntry
import entries.MessageBubbleEntry
import entries.MultiModelBodyEntry
import entries.MultiModelHeaderEntry
import entries.PlaceholderEntry
import entries.RecommendationsEntry
import entries.ScrollAnchorEntry
import entries.SegmentEntry
import entries.ThoughtHeaderEntry
import entries.ThoughtMarkdownEntry
import entries.ThoughtStepEntry
import entries.TrailingSpacerEntry

/**
 * Bookkeeping entries compose nothing; every other entry type goes to exactly one renderer, so a
 * new entry type needs its own branch here.
 */
@Composable
fun ChatMessageListEntryContent(
    entry: ChatListEntry,
    callbacks: ChatMessageListEntryCallbacks,
) {
    // Link clicks go through the entry-aware handler when one is provided.
    val entryCallbacks = callbacks.onOpenMessageWebUrl?.let { onOpenMessageWebUrl ->
        callbacks.copy(onOpenWebUrl = { link -> onOpenMessageWebUrl(entry, link) })
    } ?: callbacks
    // Read from the entry-aware set, so these match the callbacks passed to the renderers below.
    val readAloudPhaseFor = entryCallbacks.readAloudPhaseFor
    val isMessageComplete = entryCallbacks.isMessageComplete

    // The spacer and anchor entries are matched by equality as singletons, while the rest are
    // matched by type check.
    when (entry) {
        // Skip bookkeeping entries that never render.
        LeadingSpacerEntry, TrailingSpacerEntry, ScrollAnchorEntry, is PlaceholderEntry, is HiddenEntry -> Unit
        is MessageBubbleEntry -> {
            // The bubble gets per-message state resolved here (completion, expansion, read-aloud
            // phase, editing). Message-bound lambdas let the surface call back without holding the
            // message itself.
            val message = entry.item.message
            ChatAssistantBubbleSurface(
                message,
                entryCallbacks.chatMode,
                entryCallbacks.bubbleMaxWidth,
                isMessageComplete(message),
                entryCallbacks.isMessageExpanded(message),
                { entryCallbacks.onToggleExpanded(message) },
                readAloudPhaseFor(message),
                entryCallbacks.availableModels,
                entryCallbacks.userProfile,
                entryCallbacks.onLinkClick,
                entryCallbacks.onImageClick,
                entryCallbacks.onCitationClick,
                entryCallbacks.onCodeBlockAction,
                entryCallbacks.onFeedback,
                entryCallbacks.onShareText,
                entryCallbacks.onCopyText,
                entryCallbacks.onOpenSource,
                entryCallbacks.onSuggestionClick,
                entryCallbacks.isReadAloudAvailable(message),
                entryCallbacks.onReadAloud,
                entryCallbacks.onStopReadAloud,
                entryCallbacks.onRetry,
                entryCallbacks.attachmentsById,
                entryCallbacks.onAttachmentClick,
                { text, attachments, options -> entryCallbacks.onEditMessage(message, text, attachments, options) },
                { model -> entryCallbacks.onSwitchModel(message, model) },
                { entryCallbacks.onRegenerate(message) },
                entryCallbacks.isEditing(message),
                { version -> entryCallbacks.onSelectVersion(message, version) },
                { title -> entryCallbacks.onRenameTitle(message, title) },
                entryCallbacks.onToolClick,
                entryCallbacks.onToolAction,
                { entryCallbacks.onCancelEdit(message) },
                { entryCallbacks.onConfirmEdit(message) },
            )
        }
        is MultiModelHeaderEntry -> ChatMultiModelHeaderEntryContent((entry), entryCallbacks)
        is MultiModelBodyEntry -> ChatMultiModelBodyEntryContent((entry), entryCallbacks)
        is AssistantTextEntry -> AssistantEntryLongPressContainer((entry), (entry.descriptor), entryCallbacks) {
            // Text entries get long-press handling around their body; the container decides
            // whether the press is actually wired up.
            AssistantTextEntryBody(entry, entryCallbacks)
        }
        is ThoughtHeaderEntry -> ChatThoughtHeaderEntryContent((entry), entryCallbacks)
        is ThoughtStepEntry -> ChatThoughtStepEntryContent((entry), entryCallbacks)
        is ThoughtMarkdownEntry -> ChatThoughtMarkdownEntryContent((entry), entryCallbacks)
        is IntroEntry -> introEntryContent((entry), entryCallbacks)
        is HeaderEntry -> headerEntryContent((entry), entryCallbacks)
        is RecommendationsEntry -> recommendationsEntryContent((entry), entryCallbacks)
        is SegmentEntry -> segmentEntryContent((entry), entryCallbacks)
        is LoadingEntry -> loadingEntryContent((entry), entryCallbacks)
        is ExecutionStepEntry -> executionStepEntryContent((entry), entryCallbacks)
        is ExecutionGroupEntry -> executionGroupEntryContent((entry), entryCallbacks)
        is ExecutionMarkdownEntry -> executionMarkdownEntryContent((entry), entryCallbacks)
        is FinalEntry -> finalEntryContent((entry), entryCallbacks)
        is ConfirmationEntry -> confirmationEntryContent((entry), entryCallbacks)
        is AssistantToolEntry -> AssistantEntryLongPressContainer((entry), (entry.descriptor), entryCallbacks) {
            // Tool entries share the same long-press wrapper, keyed by this entry and its
            // descriptor.
            AssistantToolEntryBody(entry, entryCallbacks)
        }
        is AssistantNoticeEntry -> AssistantEntryLongPressContainer((entry), (entry.descriptor), entryCallbacks) {
            // The notice body itself takes no callbacks; only its wrapper sees them.
            AssistantNoticeEntryBody(entry)
        }
        is AssistantActionsEntry -> {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val descriptor = entry.descriptor
                val textInfo = descriptor.text
                val isLatest = entry.isLatest

                // The layout is a 12dp gap, the divider, another 12dp gap, then a fixed 30dp
                // action row.
                Spacer(Modifier.height(12.dp))

                val message = descriptor.message
                // The animation starts at its first target, so a row that is latest on first
                // composition shows at 1 with no fade. The fade runs only when isLatest turns true
                // later, from 0 to 1 over 160ms. When a row stops being latest it drops to 0 at
                // once, because the duration is 0.
                val actionRowAlpha = animateFloatAsState(
                    targetValue = if (isLatest) 1f else 0f,
                    animationSpec = tween(
                        durationMillis = if (isLatest) 160 else 0,
                        delayMillis = 0,
                    ),
                    label = "chatAssistantActionsAlpha",
                )
                // Older rows act on a copy that keeps only the message's identity fields.
                val actionsMessage = if (isLatest) {
                    message
                } else {
                    // The copy is rebuilt only when one of the four keys changes, so the action
                    // bar keeps a stable message while the original message's other fields update.
                    remember(message.id, message.requestId, message.modelId, message.modelName) {
                        ChatMessage(
                            id = message.id,
                            role = message.role,
                            requestId = message.requestId,
                            modelId = message.modelId,
                            modelName = message.modelName,
                        )
                    }
                }
                // At full visibility the divider is drawn at quarter opacity (1 × 0.25); on older
                // rows it is invisible.
                HorizontalDivider(
                    modifier = Modifier.alpha(actionRowAlpha.value * 0.25f),
                )
                Spacer(Modifier.height(12.dp))
                // Older rows pass empty text, a complete state, no read-aloud phase, and false for
                // read-aloud and menu, so their actions stay inert while transparent. The rating,
                // copy, share and other lambdas still receive the full message, not the reduced
                // copy.
                Layout(
                    content = {
                        ChatAssistantActions(
                            actionsMessage,
                            if (isLatest) textInfo.text else "",
                            if (isLatest) isMessageComplete(message) else true,
                            textInfo.isSelectable,
                            entryCallbacks.messageActionsEnabled,
                            if (isLatest) readAloudPhaseFor(message) else null,
                            entryCallbacks.availableModels,
                            { rating -> entryCallbacks.onRateMessage(message, rating) },
                            { entryCallbacks.onCopyMessage(message) },
                            { model -> entryCallbacks.onSwitchModel(message, model) },
                            { anchor, action -> entryCallbacks.onMoreAction(message, anchor, action) },
                            { entryCallbacks.onRegenerate(message) },
                            isLatest && entryCallbacks.hasReadAloud(message),
                            isLatest && entryCallbacks.hasMessageMenu(message),
                            entryCallbacks.messageActionsEnabled,
                            { entryCallbacks.onShareMessage(message) },
                            entryCallbacks.participantFor(message),
                            { version -> entryCallbacks.onSelectVersion(message, version) },
                            true,
                            entryCallbacks.onActionBarEvent,
                            entryCallbacks.showModelSwitcher,
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(30.dp),
                ) { measurables, constraints ->
                    val placeables = measurables.map { it.measure(constraints) }
                    // With fillMaxWidth and height(30.dp) the constraints fix both sizes, so the
                    // row is the full width by 30dp. Every child is placed at the origin, and each
                    // child's alpha comes from its layer rather than a modifier.
                    layout(constraints.maxWidth, constraints.maxHeight) {
                        placeables.forEach { placeable ->
                            placeable.placeWithLayer(0, 0) { alpha = actionRowAlpha.value }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Wraps assistant content and adds a long-press handler only when the text is selectable or a
 * message menu is available. In a bubble (flag set) the box wraps its content; otherwise it fills
 * the width.
 */
@Composable
fun AssistantEntryLongPressContainer(
    entry: ChatListEntry,
    descriptor: AssistantEntryDescriptor,
    callbacks: ChatMessageListEntryCallbacks,
    content: @Composable () -> Unit,
) {
    val message = descriptor.message
    val textInfo = descriptor.text
    val isSelectable = textInfo.isSelectable
    // A menu is offered only for non-selectable text, and only when message actions are enabled
    // and the message has a menu.
    val showMessageMenu = !isSelectable && callbacks.messageActionsEnabled && callbacks.hasMessageMenu(message)
    // With neither selection nor a menu, the content is shown without any gesture or position
    // tracking.
    if (!isSelectable && !showMessageMenu) {
        Box(modifier = if (LocalAssistantBubbleFlag.current) Modifier else Modifier.fillMaxWidth()) {
            content()
        }
        return
    }

    // Only selectable text is passed to the long-press handler; a menu-only press sends an empty
    // string.
    val selectableText = if (isSelectable) textInfo.text else ""
    val selectionState = LocalChatSelectionState.current
    // One locator per entry key. It is refreshed on every global positioning below, so toRoot uses
    // the latest coordinates when a press arrives.
    val boundsLocator = remember(entry.key) { RootBoundsLocator() }
    // The gesture block restarts only when its keys change, so these holders let a running
    // detector see the current message and callbacks without restarting.
    val currentMessage = rememberUpdatedState(message)
    val currentCallbacks = rememberUpdatedState(callbacks)
    Box(
        modifier = Modifier
            .then(if (LocalAssistantBubbleFlag.current) Modifier else Modifier.fillMaxWidth())
            .onGloballyPositioned { coordinates -> boundsLocator.update(coordinates) }
            .pointerInput(entry.key, selectableText, selectionState?.activeSelection?.value) {
                // A long press first clears any existing selection, then reports the message, its
                // selectable text and the press point passed through the locator's toRoot.
                detectTapGestures(
                    onLongPress = { offset ->
                        selectionState?.clearSelection()
                        currentCallbacks.value.onMessageLongPress(currentMessage.value, selectableText, boundsLocator.toRoot(offset))
                    },
                )
            },
    ) {
        // The content is drawn inside the gesture box, so presses anywhere on the entry reach the
        // detector.
        content()
    }
}
