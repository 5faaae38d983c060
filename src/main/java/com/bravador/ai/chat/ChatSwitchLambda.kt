/*
 * Runs many small Compose and chat-state callbacks through a single ValueCallback2. invoke
 * switches on dispatchIndex, casts the two captured values and the argument to the types that
 * branch expects, and returns that branch's result. Depending on the branch, the result is Unit
 * for side effects, a new ChatUiState or ChatMessage copy for reducer branches, a disposable-style
 * holder for effect registrations, or a computed size, target or text range. Branches share no
 * state: each reads only its own captures and argument, and the instance itself never changes
 * after construction. If the captures or argument do not match the index, the cast in that branch
 * throws ClassCastException when invoke runs, not when the object is built.
 */
package com.bravador.ai.chat

import android.widget.FrameLayout
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.editableText
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.setSelection
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.textSelectionRange
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import app.helpers.AppUtils
import com.bravador.ai.addTrimmed
import com.bravador.ai.FeedItemContent
import com.bravador.ai.home.BrowserUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import markdown.TextNode
import navigation.ActionCallback
import navigation.ComposableSlot
import navigation.ValueCallback2
import chat.render.AstChunk
import render.ChatMarkdownChunk
import chat.render.ChatMessageRenderDescriptor
import chat.render.ChatMultiModelReplyGroupDescriptor
import chat.render.DisplayFormula
import chat.render.MessageListEntry
import chat.render.TableChunk
import kotlin.math.roundToInt

/**
 * A top-level class that replaces an anonymous lambda or function reference,
 * implementing ValueCallback2. One class encodes every site
 * selected by [dispatchIndex].
 */
class ChatSwitchLambda(
    val dispatchIndex: Int,
    val capturedFirst: Any?,
    val capturedSecond: Any?,
) : ValueCallback2 {

    /**
     * Fixes dispatchIndex at 9, so invoke runs the tool-finish merge with event as capturedFirst
     * and completionSignal as capturedSecond.
     */
    constructor(
        controller: ChatController,
        event: ToolFinish,
        completionSignal: ChatShowWidgetStreamCompletion?,
    ) : this(9, event, completionSignal)

    /**
     * The meaning of arg and the type of the return value both depend on dispatchIndex. Any index
     * not matched below, negative ones included, falls into the final selection-word branch.
     */
    override fun invoke(arg: Any?): Any? {
        when (dispatchIndex) {
            // Emits one lazy-list item per entry of ChatImageTemplateFilter.visibleEntries, which
            // is read from the class itself rather than from the captured filter instance.
            0 -> {
                val watcherHost = capturedFirst as ChatImageTemplateFilter
                val cb = capturedSecond as ValueCallback2
                val lazyListScope = arg as LazyListScope
                val entries = ChatImageTemplateFilter.visibleEntries
                // The four arguments fill the count, key factory, content-type factory and
                // item-content slots of LazyListScope.items. Each item's content is built from the
                // shared entries list, the captured host and the callback.
                lazyListScope.items(entries.size,
                    ChatListItemLambda2(0, entries, ChatImageTemplateCategoryBarLambda),
                    SettingsSectionContent(entries, 1),
                    { _ -> PageTransitionRedirectTypeVerifier(entries, watcherHost, cb, 0) })
                return Unit
            }
            // Starts the gallery work in the captured scope and returns at once. The block runs
            // asynchronously and is cancelled together with that scope.
            1 -> {
                val scope = capturedFirst as CoroutineScope
                val galleryHost = capturedSecond as ChatImageTemplatePanelController
                val filter = arg as ChatImageTemplateFilter
                scope.launch { chatImageTemplateGalleryHostBlock(galleryHost, filter) }
                return Unit
            }
            // Installs a fresh listener on the selection state. The returned holder keeps both the
            // state and that exact listener instance, so the cleanup can refer to the listener
            // that was actually installed.
            2 -> {
                val selectionController = capturedFirst as SelectionGroup
                val state = capturedSecond as ChatSelectionState
                val listener = ChatInlineTextHitTest(selectionController)
                state.onSelectionChanged = listener
                return ChatInlineTextSelectionDisposable(state, listener)
            }
            3 -> {
                // Placement-block branch: arg is the PlacementScope handed to a layout's placement
                // lambda.
                val layoutResult = capturedFirst as Placeable
                val placement = capturedSecond as ChatRaTeXInlinePlacementPx
                val placementScope = arg as Placeable.PlacementScope
                return with(placementScope) {
                    // placeRelativeWithLayer mirrors the x offset in right-to-left layouts and
                    // applies the precomputed z-index and layer block.
                    layoutResult.placeRelativeWithLayer(
                        placement.offsetX, placement.offsetY, placement.zIndex,
                        placement.layerBlock
                    )
                }
            }
            // Accessibility labels for the thinking-level control. The content description is a
            // fixed string, and the state description joins the model name and level label, e.g.
            // "ModelX" and "High" give "ModelX, High".
            4 -> {
                val modelInfo = capturedFirst as ModelInfo
                val chatThinkingLevel = capturedSecond as ChatThinkingLevel
                val semanticsPropertyReceiver = arg as SemanticsPropertyReceiver
                semanticsPropertyReceiver.contentDescription = "\u601d\u8003\u5f3a\u5ea6"
                semanticsPropertyReceiver.stateDescription = modelInfo.displayName + ", " + chatThinkingLevel.label
                return Unit
            }
            // Adds a ResumeStateObserver to the owner's lifecycle. The returned holder keeps both
            // the owner and the same observer instance, so that observer can later be removed from
            // that lifecycle.
            5 -> {
                val lifecycleController = capturedFirst as LifecycleOwner
                val state = capturedSecond as SwipeDismissState
                val observer = ResumeStateObserver(state)
                lifecycleController.lifecycle.addObserver(observer)
                return ChatComposerTopActionsScrollDisposable(lifecycleController, observer)
            }
            // Reducer for a title event. A blank event title keeps the current state title, so an
            // event title of "  " with state title "Trip plan" leaves "Trip plan". The chosen
            // title is also written to titleRef so the caller can read it after the update. The
            // cast to ChatTitle throws for any other event type.
            6 -> {
                val title = capturedFirst as ChatEventSink
                val titleRef = capturedSecond as Ref.ObjectRef<String>
                val chatUiState = arg as ChatUiState
                var text = (title as ChatTitle).title
                if (text.isBlank()) text = chatUiState.title
                titleRef.element = text
                return chatUiState.copy(title = text)
            }
            // Reducer that folds a finished sub-agent result into an assistant message. If no
            // assistant message exists, it appends a new one.
            7 -> {
                val body = capturedFirst as AgentSubagentFinished
                val chatController = capturedSecond as ChatController
                val chatUiState = arg as ChatUiState
                val messages = chatUiState.messages
                // Candidate ids are taken in order, parentId first and then messageId; null ids
                // are dropped here and blank ones are dropped after addTrimmed.
                val targetIds = listOfNotNull(body.parentId, body.messageId)
                val parsedContent = body.content
                val summaryMessageId = body.summaryAssistantMessageId
                val references = body.references
                val messageId = body.messageId
                val trimmedIds = ArrayList<String>(targetIds.size)
                for (value in targetIds) {
                    addTrimmed(value, trimmedIds)
                }
                val targetLookup = trimmedIds.filter { it.isNotBlank() }
                // Looks for the last assistant message whose id is one of the candidates. If none
                // matches, it falls back to the last assistant message of any id. If there is no
                // assistant message at all, the index stays -1 and getOrNull yields null.
                var targetIndex = messages.indexOfLast {
                    it.role == ChatMessageRole.Assistant && it.id in targetLookup
                }
                if (targetIndex < 0) {
                    targetIndex = messages.indexOfLast { it.role == ChatMessageRole.Assistant }
                }
                val targetMessage = messages.getOrNull(targetIndex)

                val updatedChatUiState: ChatUiState
                // No assistant message exists, so a new one is appended. The sub-message id
                // prefers summaryAssistantMessageId, then messageId, then a nanoTime-based id. The
                // message id prefers parentId, then messageId. Example: with parentId null,
                // messageId "m1" and no summary id, both the message and its sub-message get id
                // "m1".
                if (targetMessage == null) {
                    val summaryMessageKey = summaryMessageId
                        ?.takeIf { it.isNotBlank() }
                        ?: messageId?.takeIf { it.isNotBlank() }
                        ?: "agent_summary_${System.nanoTime()}"
                    val artifactId = body.parentId
                        ?.takeIf { it.isNotBlank() }
                        ?: messageId?.takeIf { it.isNotBlank() }
                        ?: "agent_artifact_${System.nanoTime()}"
                    updatedChatUiState = chatUiState.copy(
                        messages = messages + ChatMessage(
                            id = artifactId,
                            role = ChatMessageRole.Assistant,
                            subMessages = listOf(
                                ChatSubMessage(
                                    id = summaryMessageKey,
                                    type = ChatSubMessageType.Text,
                                    content = parsedContent,
                                    status = ChatMessageStatus.Finished,
                                    metadata = chatController.markTaskFinal(null),
                                    references = chatController.mergeMessages(emptyList(), references)
                                )
                            )
                        )
                    )
                } else {
                    val oldSubMessages = targetMessage.subMessages
                    // An explicit summary id is trimmed, and an empty result counts as no id.
                    val targetSubMessageId = summaryMessageId?.trim()?.takeIf { it.isNotEmpty() }
                    var summarySubIndex = if (targetSubMessageId != null) {
                        oldSubMessages.indexOfLast { it.id == targetSubMessageId }
                    } else {
                        -1
                    }
                    // The fallback to the last text sub-message with content or reasoning applies
                    // only when no explicit id was given. An explicit id that matches nothing
                    // leads to a new sub-message with that id, and no other sub-message is
                    // overwritten.
                    if (summarySubIndex < 0 && targetSubMessageId == null) {
                        summarySubIndex = oldSubMessages.indexOfLast {
                            it.type == ChatSubMessageType.Text &&
                                (it.content.isNotBlank() || it.reasoningContent.isNotBlank())
                        }
                    }
                    val newSubMessages = oldSubMessages.toMutableList()
                    if (summarySubIndex >= 0) {
                        val existingSubMessage = newSubMessages[summarySubIndex]
                        // Existing non-blank content is kept; the trimmed summary is used only if
                        // the content is blank. The status becomes Finished, the metadata goes
                        // through markTaskFinal, and old and new references are merged.
                        newSubMessages[summarySubIndex] = existingSubMessage.copy(
                            content = existingSubMessage.content.ifBlank { parsedContent.trim() },
                            status = ChatMessageStatus.Finished,
                            metadata = chatController.markTaskFinal(existingSubMessage.metadata),
                            references = chatController.mergeMessages(existingSubMessage.references, references)
                        )
                    } else {
                        // The new summary sub-message uses the explicit id if there was one,
                        // otherwise a nanoTime-based id.
                        val summarySubId = targetSubMessageId
                            ?: "agent_summary_${System.nanoTime()}"
                        newSubMessages.add(
                            ChatSubMessage(
                                id = summarySubId,
                                type = ChatSubMessageType.Text,
                                content = parsedContent.trim(),
                                status = ChatMessageStatus.Finished,
                                metadata = chatController.markTaskFinal(null),
                                references = chatController.mergeMessages(emptyList(), references)
                            )
                        )
                    }
                    // Only the target message is replaced, and every other message keeps its
                    // position and instance.
                    val newMessages = messages.toMutableList().also { updatedMessages ->
                        updatedMessages[targetIndex] = targetMessage.copy(
                            subMessages = newSubMessages
                        )
                    }
                    updatedChatUiState = chatUiState.copy(messages = newMessages)
                }
                return updatedChatUiState
            }
            // Reducer for a tool-start event. It delegates the lookup by message, tool-call and
            // parent id to applyToTargetMessage and uses ChatActionDispatcher2 as the per-message
            // transform.
            8 -> {
                val controller = capturedFirst as ChatController
                val start = capturedSecond as ToolStart
                val chatUiState = arg as ChatUiState
                val messages = chatUiState.messages
                val dispatcher = ChatActionDispatcher2(controller, start)
                val updatedChatUiState = chatUiState.copy(
                    messages = ChatController.applyToTargetMessage(
                        targetMessageId = start.messageId,
                        targetToolCallId = start.toolCallId,
                        targetParentId = start.parentId,
                        messages = messages,
                        transform = dispatcher
                    )
                )
                return updatedChatUiState
            }
            // Merges a tool-finish event into one message. It either updates the matching tool
            // sub-message or appends a finished one.
            9 -> {
                val event = capturedFirst as ToolFinish
                val completionSignal = capturedSecond as ChatShowWidgetStreamCompletion?
                val chatMessage = arg as ChatMessage
                // Before any matching is done, the event's toolCallId is replaced by the id that
                // resolveMessageTitle derives from the message and the event's ids.
                val resolvedEvent = event.copy(
                    toolCallId = ChatController.resolveMessageTitle(
                        chatMessage,
                        event.modelName,
                        event.parentId,
                        event.toolCallId,
                        event.messageId
                    )
                )
                val completionMessageId = completionSignal?.stableSubMessageId
                val resolvedToolCallId = resolvedEvent.toolCallId
                val searchResults = resolvedEvent.searchResults
                val rawToolContent = resolvedEvent.rawContent
                // A sub-message matches if its id equals the completion signal's stable id or if
                // matchesFilter accepts it for the resolved event.
                val existingSubMessage = chatMessage.subMessages.firstOrNull {
                    it.id == completionMessageId ||
                        ChatController.matchesFilter(it, resolvedEvent)
                }
                // If the match is already a finished tool result and the event carries no raw
                // content and no search results, the original message instance is returned
                // untouched. In that case the empty-sub-message cleanup is skipped as well.
                if (existingSubMessage != null &&
                    ChatController.isFinishedToolResult(existingSubMessage) &&
                    rawToolContent.isBlank() &&
                    searchResults.isEmpty()
                ) {
                    return chatMessage
                }
                // The match is searched again on the cleaned list, because removing empty
                // sub-messages shifts positions, so an index from the uncleaned list could point
                // at the wrong entry.
                val cleanChatMessage = ChatController.withoutEmptySubMessages(chatMessage)
                val oldSubMessages = cleanChatMessage.subMessages
                val toolSubMessageId = oldSubMessages.indexOfFirst {
                    it.id == completionMessageId ||
                        ChatController.matchesFilter(it, resolvedEvent)
                }
                // The matched sub-message is rewritten only if it is not yet finished or the event
                // brings content or results. Each field takes the event's value when it is present
                // and keeps the old value otherwise. Metadata takes the raw content only when that
                // content is non-blank.
                val newSubMessages = if (toolSubMessageId >= 0) {
                    oldSubMessages.mapIndexed { index, subMessage ->
                        if (index == toolSubMessageId && (
                                !ChatController.isFinishedToolResult(subMessage) ||
                                rawToolContent.isNotBlank() ||
                                searchResults.isNotEmpty()
                            )
                        ) {
                            subMessage.copy(
                                content = (
                                    rawToolContent
                                        .ifBlank { subMessage.content }
                                ),
                                status = ChatMessageStatus.ToolFinished,
                                modelName = resolvedEvent.modelName ?: subMessage.modelName,
                                toolCallId = resolvedToolCallId ?: subMessage.toolCallId,
                                toolName = resolvedEvent.toolName ?: subMessage.toolName,
                                metadata = rawToolContent.takeIf { it.isNotBlank() }
                                    ?: subMessage.metadata,
                                searchResults = searchResults
                                    .takeIf { it.isNotEmpty() }
                                    ?: subMessage.searchResults
                            )
                        } else {
                            subMessage
                        }
                    }
                } else {
                    // No match was found, so a new finished tool sub-message is appended. Its id
                    // comes from the completion id, then the event messageId, then the resolved
                    // toolCallId, then a nanoTime fallback. Example: with the first two null and
                    // toolCallId "call_7", the id is "call_7".
                    val toolSubMessageKey = completionMessageId
                        ?: resolvedEvent.messageId
                        ?: resolvedToolCallId
                        ?: "tool_${System.nanoTime()}"
                    // Metadata is null when the raw content is blank, while content keeps the raw
                    // string as it is.
                    val toolContent = rawToolContent
                        .takeIf { it.isNotBlank() }
                    val finishedToolSubMessage = ChatSubMessage(
                        id = toolSubMessageKey,
                        type = ChatSubMessageType.Tool,
                        content = rawToolContent,
                        status = ChatMessageStatus.ToolFinished,
                        modelName = resolvedEvent.modelName,
                        toolCallId = resolvedEvent.toolCallId,
                        toolName = resolvedEvent.toolName,
                        metadata = toolContent,
                        searchResults = resolvedEvent.searchResults
                    )
                    oldSubMessages + finishedToolSubMessage
                }
                return cleanChatMessage.copy(subMessages = newSubMessages)
            }
            // Passes the string argument as the token to registry.initialize, together with the
            // captured controller.
            10 -> {
                val registry = capturedFirst as ChatHostRegistry
                val hostImpl = capturedSecond as ChatController
                val token = arg as String
                registry.initialize(token, hostImpl)
                return Unit
            }
            // Semantics for selectable text. It exposes the annotated text and the current
            // selection range, reports the node as not focused, and routes setSelection requests
            // to a RichTextLambda that captures the same text and selection group.
            11 -> {
                val annotated = capturedFirst as AnnotatedString
                val selectionController = capturedSecond as SelectionGroup
                val semanticsPropertyReceiver = arg as SemanticsPropertyReceiver
                semanticsPropertyReceiver.editableText = annotated
                semanticsPropertyReceiver.textSelectionRange = selectionController.getSelectionRange()
                semanticsPropertyReceiver.focused = false
                semanticsPropertyReceiver.setSelection(null,
                    RichTextLambda(1, annotated, selectionController))
                return Unit
            }
            // Returns the pixel size of a LaTeX snippet. It uses the cached entry when the cache
            // is present and has one, and measures otherwise. Example: at density 2.5, widthDp 20
            // gives 50px and heightDp 9.3 gives 23.25, which rounds to 23px.
            12 -> {
                val impl = capturedFirst as ChatSourceCache?
                val latex = capturedSecond as String
                val density = arg as Density
                val src = impl?.lookup(latex) ?: AccountKeys.measureLatex(latex)
                return IntSize(
                    with(density) { src.widthDp.dp.toPx() }.roundToInt(),
                    with(density) { src.heightDp.dp.toPx() }.roundToInt()
                )
            }
            // arg tells whether the view is at the bottom. When it is, release is called on an
            // owner that is a ChatMarkdownMermaidAtomicHost before the state is updated. For any
            // other owner only the state is written.
            13 -> {
                val owner = capturedFirst as FrameLayout
                val state = capturedSecond as MutableState<Boolean>
                val isAtBottom = arg as Boolean
                if (isAtBottom) {
                    (owner as? ChatMarkdownMermaidAtomicHost)?.release()
                }
                state.value = isAtBottom
                return Unit
            }
            // Adds the card's scroll state to visibleCards. The returned holder keeps the manager
            // and that state together.
            14 -> {
                val warmKeepAliveManager = capturedFirst as MermaidStaticPreviews
                val state = capturedSecond as ScrollState
                warmKeepAliveManager.visibleCards.add(state)
                return ChatMarkdownMermaidStaticCardDisposable(warmKeepAliveManager, state)
            }
            // Builds the action target for one reply in a multi-model group. generating stays true
            // only while the source message is generating and the group is unfinished, so
            // generating true with isFinished true gives false.
            15 -> {
                val messageId = capturedFirst as String
                val message = capturedSecond as ChatMessage
                val group = arg as ChatMultiModelReplyGroupDescriptor
                return ChatMessageActionTarget(
                    messageId,
                    group.descriptor.message.copy(
                        generating = message.generating && !group.isFinished
                    ),
                    message.id
                )
            }
            // The sequence maps merged messages lazily and stops at the first target whose message
            // id equals the argument, returning null if none does.
            16 -> {
                val generatedDraftSlotId = capturedFirst as String
                val messages = capturedSecond as State<List<ChatMessage>>
                val targetMessageId = arg as String
                val toTarget = ChatSemanticsLambda(generatedDraftSlotId, 7)
                return messages.value.mergedMessages().asSequence()
                    .map { message -> toTarget.invoke(message) as ChatMessageActionTarget }
                    .firstOrNull { it.message.id == targetMessageId }
            }
            // Select-all checkbox semantics. The sets are compared by content regardless of order.
            // selected also requires at least one entry, but the description depends on equality
            // alone, so two empty sets get the first description while selected stays false.
            17 -> {
                val entryIds = capturedFirst as LinkedHashSet<*>
                val selectedEntryIds = capturedSecond as Set<*>
                val semanticsPropertyReceiver = arg as SemanticsPropertyReceiver
                semanticsPropertyReceiver.role = Role.Checkbox
                semanticsPropertyReceiver.selected = entryIds.isNotEmpty() && selectedEntryIds == entryIds
                semanticsPropertyReceiver.contentDescription = if (selectedEntryIds == entryIds) "\u53d6\u6d88\u5168\u9009" else "\u5168\u9009"
                return Unit
            }
            // Switches to the chosen model and passes along whether the sheet request dismisses on
            // selection.
            18 -> {
                val controller = capturedFirst as ChatRequestController
                val request = capturedSecond as ChatModelSelectionSheetRequest
                val modelInfo = arg as ModelInfo
                controller.switchModel(modelInfo, request.dismissesOnSelection)
                return Unit
            }
            // Emits one lazy item per tool call. Keys come from the factory built over
            // NodeFilterLambda(6), content types from SettingsSectionContent, and content from
            // FeedItemContent with the cancellation callback.
            19 -> {
                val toolCallList = capturedFirst as List<*>
                val onCancellation = capturedSecond as ValueCallback2
                val lazyListScope = arg as LazyListScope
                val keySelector = NodeFilterLambda(6)
                lazyListScope.items(toolCallList.size,
                    coil3.network.okhttp.internal.b_2(10, keySelector, toolCallList),
                    SettingsSectionContent(toolCallList, 4),
                    { _ -> FeedItemContent(2, toolCallList, onCancellation) })
                return Unit
            }
            // Same list as the previous branch, but the key factory is null, so items are
            // identified by position and state can shift when entries are inserted or removed.
            20 -> {
                val toolCallList = capturedFirst as List<*>
                val onValidationError = capturedSecond as ComposableSlot
                val lazyListScope = arg as LazyListScope
                lazyListScope.items(toolCallList.size,
                    null,
                    SettingsSectionContent(toolCallList, 6),
                    { _ -> PageTransitionRedirectTypeVerifier(toolCallList, toolCallList, onValidationError, 1) })
                return Unit
            }
            // Records the expanded flag under the entry id. Because SnapshotStateMap is snapshot
            // state, composables that read this key see the change.
            21 -> {
                val snapshotStateMap = capturedFirst as SnapshotStateMap<String, Boolean>
                val chatBrowserUseTimelineDisplayEntry = capturedSecond as ChatBrowserUseTimelineDisplayEntry
                val newExpanded = arg as Boolean
                snapshotStateMap[chatBrowserUseTimelineDisplayEntry.entryId] = newExpanded
                return Unit
            }
            // Reads the current mode from chatUiState at invoke time. It passes whether the
            // message has any sibling messages, given no exclusions and the false flag, to
            // buildMessageParts.
            22 -> {
                val uiState = capturedFirst as ChatMessage
                val chatUiState = capturedSecond as State<ChatUiState>
                val descriptor = arg as ChatMessageRenderDescriptor
                val hasOtherSiblings = !ChatComposables2.siblingMessages(
                    uiState,
                    chatUiState.value.mode, emptySet(), false
                ).isEmpty()
                return AppUtils.buildMessageParts(uiState, hasOtherSiblings, descriptor)
            }
            // Clears the selection first, then passes a Bing search URL for the selected text to
            // the callback.
            23 -> {
                val selectionState = capturedFirst as ChatSelectionState
                val sanitizedTitle = capturedSecond as ValueCallback2
                val selectedText = arg as String
                selectionState.reset()
                sanitizedTitle.invoke(
                    BrowserUtils.buildBingSearchUrl(selectedText))
                return Unit
            }
            // The callback fires only when the mode actually changes, and before the new mode is
            // recorded. Repeating the same mode does nothing.
            24 -> {
                val conversationAccessChecker = capturedFirst as ActionCallback
                val previousMode = capturedSecond as MutableState<ChatMarkdownMermaidMode>
                val currentMode = arg as ChatMarkdownMermaidMode
                if (previousMode.value != currentMode) {
                    conversationAccessChecker.invoke()
                    previousMode.value = currentMode
                }
                return Unit
            }
            // Alpha comes from the first state and a uniform scale from the second. Because they
            // are read inside the layer block, changes to them redo only the layer, without
            // recomposition.
            25 -> {
                val state = capturedFirst as State<Number>
                val state2 = capturedSecond as State<Number>
                val graphicsLayerScope = arg as GraphicsLayerScope
                graphicsLayerScope.alpha = state.value.toFloat()
                graphicsLayerScope.scaleX = state2.value.toFloat()
                graphicsLayerScope.scaleY = state2.value.toFloat()
                return Unit
            }
            // True only for the list's first message and only while no generation is running. An
            // empty list gives null for the first id, so no non-null id can match.
            26 -> {
                val list = capturedFirst as List<ChatMessage>
                val messages = capturedSecond as State<ChatUiState>
                val chatMessage = arg as ChatMessage
                val sameAsFirst = chatMessage.id == list.firstOrNull()?.id
                return sameAsFirst && !messages.value.isGenerating
            }
            // Stores the measured pixel height as Dp, e.g. 300px at density 2 becomes 150.dp.
            27 -> {
                val density = capturedFirst as Density
                val measuredSize = arg as IntSize
                val measuredHeight = (capturedSecond as MutableState<Dp>)
                measuredHeight.value = with(density) { measuredSize.height.toDp() }
                return Unit
            }
            // Remembers the layout coordinates of each text key. The counter is bumped only for
            // keys that already have a custom range, and a null range map means no bump.
            28 -> {
                val selectionController = capturedFirst as SelectionGroup
                val textKey = capturedSecond as String
                val coordinates = arg as LayoutCoordinates
                selectionController.coordinatesByKey[textKey] = coordinates
                if (selectionController.customRanges?.containsKey(textKey) == true) {
                    selectionController.setCounter(selectionController.counter.intValue + 1)
                }
                return Unit
            }
            else -> {
                // Finds the word range at an offset across all chunks that share the entry's
                // selectable document. It rebuilds that document and publishes it to the tracker
                // and the selection state.
                val tracker = capturedFirst as SelectionRectTracker
                val entry = capturedSecond as MessageListEntry
                val offset = arg as Offset
                val selectionState = tracker.selectionState
                val messageList = tracker.owner.invoke(entry) as List<MessageListEntry>
                // Returns null when the owner's list no longer contains this entry with the same
                // key and source text. This also covers an empty list, which guarantees that
                // messageList.last() further down has an element.
                if (messageList.none {
                        it.key == entry.key && it.sourceBlock().text == entry.sourceBlock().text
                    }
                ) {
                    return null
                }
                val builder = AnnotatedString.Builder()
                val customRanges2 = LinkedHashMap<String, TextRange>()
                val atoms = mutableListOf<TextRange>()
                var previousChunk: ChatMarkdownChunk? = null
                for (i in messageList) {
                    val currentChunk = i.chunk()
                    val renderModel = buildRenderModel(i)
                    val text = renderModel.text
                    // Chunks with empty text get no range and do not become previousChunk, so a
                    // separator decision ignores them.
                    if (text.isEmpty()) continue
                    // Rows of the same table are joined by one newline, paragraph continuations by
                    // nothing, and everything else by a blank line. Example: "A" then a new
                    // paragraph "B" gives "A\n\nB", and B's range is 3 to 4.
                    if (builder.length > 0) {
                        when {
                            currentChunk is TableChunk &&
                                (previousChunk as? TableChunk)?.tableKey == currentChunk.tableKey -> {
                                builder.append('\n')
                            }
                            currentChunk is AstChunk &&
                                currentChunk.isParagraphContinuation ->
                            { // No gap between inline continuations.
                            }
                            else -> {
                                builder.append("\n\n")
                            }
                        }
                    }
                    // Each chunk's range is stored under its key in builder offsets, which lets a
                    // document offset be mapped back to its chunk.
                    val start2 = builder.length
                    builder.append(text)
                    val range = TextRange(start2, builder.length)
                    customRanges2[i.key] = range
                    // A display formula becomes one atom spanning the whole chunk. For other
                    // chunks, inline math inside text nodes is located by splitMathWithCallback,
                    // and ChatComposableDispatcher receives the chunk and node offsets.
                    if (currentChunk is DisplayFormula) {
                        atoms.add(range)
                    } else {
                        for ((node, textStart) in renderModel.nodeRanges) {
                            val latex = (node.element as? TextNode)?.text ?: continue
                            splitMathWithCallback(latex, ChatComposableDispatcher(start2, textStart, atoms))
                        }
                    }
                    previousChunk = currentChunk
                }
                val annotatedString = builder.toAnnotatedString()
                // Collects every key from the first ranged chunk to the last one, including empty
                // chunks between them that got no range.
                val defaultMath = if (customRanges2.isNotEmpty()) {
                    val atomStart = messageList.indexOfFirst { it.key in customRanges2 }
                    val atomEndExclusive = (
                        messageList.indexOfLast { it.key in customRanges2 } + 1
                    )
                    messageList.subList(atomStart, atomEndExclusive).mapTo(LinkedHashSet()) { it.key }
                } else {
                    emptySet()
                }
                // Maps each key to its source text; if a key repeats, the later chunk wins.
                val stableKeyLatex = messageList.associate { chunk ->
                    chunk.key to chunk.sourceBlock().text
                }
                // Atoms are ordered with the VideoSpeedMenu(4) comparator before being stored.
                val orderedAtoms = atoms.sortedWith(VideoSpeedMenu(4))
                val combinedAstChunk = messageList.last()
                val document = ChatSharedMarkdownDocument(
                    document = annotatedString,
                    ranges = customRanges2,
                    defaultMathKeys = defaultMath,
                    stableKeyToLatex = stableKeyLatex,
                    orderedAtoms = orderedAtoms,
                    baseChunk = combinedAstChunk
                )
                // The document and all three selection-state fields are set before getWordRangeAt
                // runs, so the selection state holds the text, ranges and atoms just built when
                // that lookup runs.
                tracker.selectionHolder.value = document
                selectionState.text = annotatedString.text
                selectionState.customRanges = customRanges2
                selectionState.atoms = orderedAtoms
                return selectionState.getWordRangeAt(offset, entry.key)
            }
        }
    }
}
