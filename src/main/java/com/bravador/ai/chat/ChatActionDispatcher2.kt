/*
 * Runs one of many small chat UI or chat state tasks on its single argument, with the task fixed
 * by the integer kind given at construction and the data it needs held in captured. Kinds 2 to 5
 * act as reducers: they take a ChatMessage or ChatState and return a changed copy built with copy,
 * so callers must use the returned value. The other kinds draw into a draw or graphics-layer
 * scope, set semantics properties, answer a predicate or lookup, or start work and return a
 * dispose handle. Both captured and arg are cast with as, so a kind paired with the wrong argument
 * type throws ClassCastException. Any kind outside 0 to 28 falls through to the layout hit test.
 */
package com.bravador.ai.chat

import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Single-argument function shared by several chat UI callbacks; [kind] selects the behaviour
 * and [captured] holds the value the callback closes over.
 */
class ChatActionDispatcher2(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * Builds a kind 2 instance that captures only toolStart; the controller argument is not
     * stored.
     */
    constructor(controller: ChatController, toolStart: ToolStart) : this(toolStart, 2)

    /**
     * Side-effect kinds return Unit, predicate kinds return Boolean, reducers return the updated
     * object, and dispose kinds return whatever handle their helper builds.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // Passes the captured selection state and the pointer offset on unchanged and returns
            // that call's result.
            0 -> `ChatInlineTextSelectionKt$ChatInlineTextScope$7$3$1`.invoke(
                captured as InlineTextSelectionState,
                arg as Offset,
            )

            // Draws a full-size black rectangle whose alpha equals the animatable's current value.
            // For example, a value of 0.4 gives a 40 percent black overlay. Because the value is
            // read inside the draw call, each animation frame redraws the overlay.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val animatable = captured as Animatable<Float, AnimationVector1D>
                val scope = arg as DrawScope
                scope.drawRect(color = Color.Black.copy(alpha = animatable.value))
                Unit
            }

            // Merges a tool-start event into a message as a Tool sub-message in ToolCalling state,
            // updating a matching entry or appending a new one.
            2 -> {
                val toolStart = captured as ToolStart
                var message = arg as ChatMessage
                val resolvedModelName = ChatController.resolveMessageTitle(
                    message,
                    toolStart.modelName,
                    toolStart.parentId,
                    toolStart.toolCallId,
                    toolStart.messageId,
                )
                val toolCallId = toolStart.toolCallId
                val messageId = toolStart.messageId
                val toolName = toolStart.toolName
                val rawContent = toolStart.rawContent
                // This check runs on the message before empty sub-messages are removed. If a
                // matching tool result is already finished, the message is returned as it is, so a
                // late start event cannot move a finished tool back to calling.
                val existingToolSubMessage = message.subMessages.firstOrNull { subMessage ->
                    !toolCallId.isNullOrBlank() && subMessage.toolCallId == toolCallId ||
                        !messageId.isNullOrBlank() && subMessage.id == messageId
                }
                if (existingToolSubMessage != null && ChatController.isFinishedToolResult(existingToolSubMessage)) {
                    return message
                }
                // Empty sub-messages are stripped before the index search, so existingIndex refers
                // to the cleaned list that is then copied.
                message = ChatController.withoutEmptySubMessages(message)
                val subMessages = message.subMessages
                val noToolCallId = toolCallId.isNullOrBlank()
                val noMessageId = messageId.isNullOrBlank()
                // The third clause ignores the sub-message itself. When both ids are blank and
                // isShowWidgetToolName(toolName) holds, index 0 is chosen whenever the list is
                // non-empty.
                val existingIndex = subMessages.indexOfFirst { subMessage ->
                    !noToolCallId && subMessage.toolCallId == toolCallId ||
                        !noMessageId && subMessage.id == messageId ||
                        noToolCallId && noMessageId && isShowWidgetToolName(toolName)
                }
                // The fallback chain tests for null, not blank, so a blank but non-null messageId
                // is still used as the id. The nano-time id is used only when both ids are null.
                val subMessageId = messageId ?: toolCallId ?: "tool_${System.nanoTime()}"
                // This entry is built ahead of time but is used only when nothing matches. Its
                // content falls back to "tool" when no tool name is given.
                val subMessage = ChatSubMessage(
                    id = subMessageId,
                    type = ChatSubMessageType.Tool,
                    content = toolName ?: "tool",
                    status = ChatMessageStatus.ToolCalling,
                    modelName = resolvedModelName,
                    toolCallId = toolCallId,
                    toolName = toolName,
                    metadata = rawContent.takeIf { it.isNotBlank() },
                )
                if (existingIndex >= 0) {
                    // The entry matched in the cleaned list is checked again, because the
                    // show-widget clause can select an entry that the first search did not.
                    if (ChatController.isFinishedToolResult(subMessages[existingIndex])) {
                        return message
                    }
                    message.copy(
                        subMessages = subMessages.mapIndexed { index, item ->
                            if (index == existingIndex) {
                                // Existing values are kept wherever the event has none. The id is
                                // replaced only by a non-blank messageId, and metadata only by
                                // non-blank raw content. toolCallId and toolName are replaced by
                                // any non-null value, including a blank one.
                                item.copy(
                                    id = messageId?.takeIf { it.isNotBlank() } ?: item.id,
                                    status = ChatMessageStatus.ToolCalling,
                                    modelName = resolvedModelName ?: item.modelName,
                                    toolCallId = toolCallId ?: item.toolCallId,
                                    toolName = toolName ?: item.toolName,
                                    metadata = rawContent.takeIf { it.isNotBlank() } ?: item.metadata,
                                )
                            } else {
                                item
                            }
                        },
                    )
                } else {
                    // When nothing matches, the new tool entry is appended at the end of the list.
                    message.copy(subMessages = subMessages + subMessage)
                }
            }

            // Applies a parallel-branch selection to each assistant message that is either its
            // container or shares its non-blank parallel group id. Every other message is kept
            // unchanged.
            3 -> {
                val selection = captured as ParallelSelection
                val current = arg as ChatState
                current.copy(
                    messages = current.messages.map { message ->
                        val subMessages = message.subMessages
                        if (
                            message.role == ChatMessageRole.Assistant &&
                            (
                                message.id == selection.containerMessageId ||
                                    !selection.parallelGroupId.isNullOrBlank() &&
                                    message.parallelGroupId == selection.parallelGroupId
                                )
                        ) {
                            // Stale or repeated selections are ignored. For a message at revision
                            // 3, a selection with revision 3 leaves it unchanged, while revision 4
                            // is applied.
                            if (selection.selectionRevision <= message.parallelSelectionRevision) {
                                return@map message
                            }
                            val selectedParallelChainId = selection.selectedParallelChainId
                            val selectedModelName = selection.selectedModelName
                            // The chosen branch is the last sub-message found by exact message id.
                            // If none is found, the last one with the selected chain id is used,
                            // then the last one whose model name ends with the selected name. The
                            // result is null if all three searches fail.
                            val selectedIndex =
                                subMessages.indexOfLast { it.id == selection.selectedParallelMessageId }.takeIf { it >= 0 }
                                    ?: subMessages.indexOfLast {
                                        !selectedParallelChainId.isNullOrBlank() &&
                                            it.parallelChainId == selectedParallelChainId
                                    }.takeIf { it >= 0 }
                                    ?: subMessages.indexOfLast {
                                        // This is a suffix match, so "vendor/model-a" matches a
                                        // selected name of "model-a".
                                        !selectedModelName.isNullOrBlank() &&
                                            it.modelName?.endsWith(selectedModelName) == true
                                    }.takeIf { it >= 0 }
                            // The flag is recomputed on every sub-message, so at most one branch
                            // ends up selected. When selectedIndex is null, every flag is cleared.
                            // The selection fields and revision are stored either way.
                            message.copy(
                                subMessages = subMessages.mapIndexed { index, subMessage ->
                                    subMessage.copy(
                                        isSelectedParallelBranch = selectedIndex != null && index == selectedIndex,
                                    )
                                },
                                selectedParallelMessageId = selection.selectedParallelMessageId,
                                selectedParallelChainId = selection.selectedParallelChainId,
                                selectedModelName = selection.selectedModelName,
                                parallelSelectionRevision = selection.selectionRevision,
                            )
                        } else {
                            message
                        }
                    },
                )
            }

            // Folds one streamed parallel-insight event into the sub-message for its id and kind,
            // choosing the host message by three searches in order of priority.
            4 -> {
                val event = captured as ParallelInsight
                val current = arg as ChatState
                val operation = event.runId?.let { current.parallelOperations[it] }
                var currentMessages = current.messages
                var legacyIndex = -1
                var targetIndex = -1
                var streamingLegacyIndex = -1
                // Scanning from the end and setting each index only while it is still -1 makes
                // each one point at the latest matching message.
                for (i in currentMessages.indices.reversed()) {
                    val message = currentMessages[i]
                    // The first choice is a message that already holds a sub-message with this
                    // event's id and kind.
                    if (legacyIndex < 0 && message.subMessages.any { it.id == event.messageId && parallelInsightKind(it) == event.kind }) {
                        legacyIndex = i
                    }
                    // This search can only succeed when the event's runId finds an operation in
                    // parallelOperations. A null or unknown runId leaves targetIndex at -1.
                    if (targetIndex < 0 && message.role == ChatMessageRole.Assistant &&
                        (
                            operation != null && (
                                message.id == operation.containerMessageId ||
                                    !operation.parallelGroupId.isNullOrBlank() && message.parallelGroupId == operation.parallelGroupId
                                )
                            )
                    ) {
                        targetIndex = i
                    }
                    // The last resort is a generating assistant message that holds a same-kind
                    // sub-message whose id fails isPersistableName.
                    if (streamingLegacyIndex < 0 && message.role == ChatMessageRole.Assistant && message.generating &&
                        message.subMessages.any { parallelInsightKind(it) == event.kind && !it.id.isPersistableName() }
                    ) {
                        streamingLegacyIndex = i
                    }
                }
                // The priority is legacy, then target, then streaming. If no index was found, the
                // state is copied with its message list unchanged.
                val selectedIndex = listOf(legacyIndex, targetIndex, streamingLegacyIndex).firstOrNull { it >= 0 }
                if (selectedIndex != null) {
                    val message = currentMessages[selectedIndex]
                    val subMessages = message.subMessages.toMutableList()
                    // An exact id and kind match wins. Otherwise the last same-kind entry with a
                    // non-persistable id is reused, and the copy below gives it the event's id.
                    val existingI = subMessages.indexOfLast { it.id == event.messageId && parallelInsightKind(it) == event.kind }
                    val existingIndex = if (existingI >= 0) existingI else subMessages.indexOfLast {
                        parallelInsightKind(it) == event.kind && !it.id.isPersistableName()
                    }
                    // When nothing matches, a new Text sub-message tagged with the kind's wire
                    // value is created and later appended.
                    val base = subMessages.getOrNull(existingIndex) ?: ChatSubMessage(
                        id = event.messageId,
                        type = ChatSubMessageType.Text,
                        parallelSubType = event.kind.wireValue,
                    )
                    // A terminal branch only changes again on a terminal status.
                    if (!base.isParallelBranchTerminal || event.terminalStatus != null) {
                        // The model name comes from the event if it is non-blank, then from the
                        // existing entry, then from the message's first selected model.
                        val modelName =
                            event.modelName?.takeIf { it.isNotBlank() }
                                ?: base.modelName
                                ?: message.selectedModels.firstOrNull()
                        // A non-blank finalContent replaces the text; otherwise the delta is
                        // appended, so "Hel" plus "lo" gives "Hello". Reasoning is always
                        // appended. The status becomes the terminal status if there is one,
                        // Streaming if text arrived, and otherwise stays as it was.
                        val updated = base.copy(
                            id = event.messageId,
                            content = event.finalContent?.takeIf { it.isNotBlank() }
                                ?: (base.content + event.contentDelta),
                            reasoningContent = base.reasoningContent + event.reasoningDelta,
                            status = event.terminalStatus ?: if (event.contentDelta.isNotEmpty()) {
                                ChatMessageStatus.Streaming
                            } else {
                                base.status
                            },
                            modelName = modelName,
                            isParallelBranchTerminal = event.terminalStatus != null,
                        )
                        if (existingIndex < 0) {
                            subMessages.add(updated)
                        } else {
                            subMessages[existingIndex] = updated
                        }
                        // The list is copied before the replacement, so the previous state's list
                        // is not modified.
                        val nextMessages = currentMessages.toMutableList()
                        nextMessages[selectedIndex] = message.copy(subMessages = subMessages)
                        currentMessages = nextMessages
                    }
                }
                current.copy(messages = currentMessages)
            }

            // Undoes a failed send. It drops the user and assistant messages by id, puts the draft
            // back in the composer, clears the sending and generating flags, and clears the active
            // run.
            5 -> {
                val rollback = captured as SendRollback
                val current = arg as ChatState
                current.copy(
                    messages = current.messages.filter { message ->
                        message.id != rollback.userMessageId && message.id != rollback.assistantMessageId
                    },
                    composerDraft = rollback.draft,
                    isSending = false,
                    isGenerating = false,
                    activeRunId = null,
                )
            }

            // The content is drawn first. The brush is then drawn with SrcIn, so it appears only
            // where the content left pixels, which tints the content with the brush.
            6 -> {
                val brush = captured as Brush
                val scope = arg as ContentDrawScope
                scope.drawContent()
                scope.drawRect(brush = brush, blendMode = BlendMode.SrcIn)
                Unit
            }

            // Sets the accessibility description from the button spec.
            7 -> {
                val spec = captured as ChatIconButtonSpec
                (arg as SemanticsPropertyReceiver).contentDescription = spec.contentDescription
                Unit
            }

            // Returns the captured replacement and ignores the argument.
            8 -> (captured as TextReplacement).replacement

            // Matches a map entry whose value has the same variant and source as the captured key.
            // Other fields are not compared.
            9 -> {
                val key = captured as MermaidRenderKey
                val value = (arg as Map.Entry<*, *>).value as MermaidRenderKey
                value.variant == key.variant && value.source == key.source
            }

            // Marks the detail state active before returning the handle, which is built from the
            // same state.
            10 -> {
                val state = captured as MermaidDetailState
                state.setActive(true)
                `ChatMarkdownMermaidStaticCardKt$ChatMarkdownMermaidStaticDetail$lambda$0$0$$inlined$onDispose$1`(state)
            }

            // Reports each new card size under the "bitmap_card_size" event.
            11 -> {
                val tracker = captured as MermaidCardTracker
                val size = arg as IntSize
                trackMermaidCard(tracker, "bitmap_card_size", ChatLambdaGroup(size, 10))
                Unit
            }

            // Returns a dispose handle that holds the captured flag.
            12 -> `ChatMessageDeleteSelectionDialogKt$ChatMessageDeleteSelectionDialog$lambda$10$0$$inlined$onDispose$1`(
                captured as AtomicBoolean,
            )

            // Stores the incoming int in the captured state.
            13 -> {
                (captured as MutableIntState).intValue = arg as Int
                Unit
            }

            // Tells whether an option matches the picker's current model, treating a blank
            // selection as "Default".
            14 -> {
                val picker = captured as ModelPickerState
                val option = arg as ModelOption
                val name = option.name
                var selected = picker.selectedModel.trim()
                if (selected.isBlank()) {
                    selected = "Default"
                }
                // When both names pass isDefaultModelName, the result is true. Otherwise the
                // option matches if its trimmed name ends with the selection, so "x/model-a"
                // matches "model-a".
                if (!isDefaultModelName(name) || !isDefaultModelName(selected)) {
                    name.trim().endsWith(selected.trim())
                } else {
                    true
                }
            }

            // Keeps a popup scrim in step with the view. The Ref boxes are shared by the layout
            // listener, the posted runnable and the returned handle, so all three read and write
            // the same active flag and last measured values. isActive starts true.
            15 -> {
                val view = captured as View
                val isActive = Ref.BooleanRef()
                isActive.element = true
                val lastState = Ref.ObjectRef<Any?>()
                val lastValue = Ref.FloatRef()
                val hasMeasured = Ref.BooleanRef()
                val listener = ViewTreeObserver.OnGlobalLayoutListener {
                    updatePopupScrim(isActive, view, lastState, lastValue, hasMeasured)
                }
                view.viewTreeObserver.addOnGlobalLayoutListener(listener)
                // The posted call runs updatePopupScrim once even if no global layout pass happens
                // after the listener is registered.
                view.post { updatePopupScrim(isActive, view, lastState, lastValue, hasMeasured) }
                `ChatPopupScrimKt$ChatPopupScrim$lambda$0$0$$inlined$onDispose$1`(
                    isActive,
                    view,
                    listener,
                    lastState,
                    hasMeasured,
                    lastValue,
                )
            }

            // The description includes the number of sources, and the node is given the Button
            // role.
            16 -> {
                val sources = captured as List<*>
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = "\u6765\u6e90\uff0c\u5171 " + sources.size + " \u4e2a"
                receiver.role = Role.Button
                Unit
            }

            // The scale is applied equally on both axes. offsetY is treated as dp and turned into
            // pixels with the layer's density, so 8 at density 2 gives 16 px.
            17 -> {
                val transform = captured as LayerTransform
                val scope = arg as GraphicsLayerScope
                scope.scaleX = transform.scale
                scope.scaleY = transform.scale
                scope.translationY = scope.run { Dp(transform.offsetY).toPx() }
                scope.alpha = transform.alpha
                Unit
            }

            // Fills the canvas with a radial gradient stretched into an ellipse.
            18 -> {
                @Suppress("UNCHECKED_CAST")
                val colorStops = captured as Array<Pair<Float, Color>>
                val scope = arg as DrawScope
                val center = Offset(scope.size.width / 2.0f, scope.size.height / 2.0f)
                val radius = scope.size.height / 2.0f
                // Stretch the circle horizontally so the gradient fills the canvas as an ellipse.
                val scaleX = if (scope.size.height == 0.0f) 1.0f else scope.size.width / scope.size.height
                // On a 200 by 100 canvas, the radius is 50 and scaleX is 2, so a circle 100 px
                // across is stretched to 200 px wide. When the height is zero, the scale stays at
                // 1, which avoids dividing by zero.
                scope.scale(scaleX, 1.0f, center) {
                    drawCircle(
                        brush = Brush.radialGradient(*colorStops, center = center, radius = radius),
                        radius = radius,
                        center = center,
                    )
                }
                Unit
            }

            // Returns a dispose handle for the captured resource.
            19 -> `ChatScreenKt$ChatScreen$lambda$312$0$$inlined$onDispose$1`(captured as ChatScreenResource)

            // Returns a dispose handle for the captured registration.
            20 -> `ChatScreenKt$ChatScreen$lambda$313$0$$inlined$onDispose$1`(captured as ChatScreenRegistration)

            // One of two fixed descriptions is chosen, depending on whether a read-aloud phase is
            // present.
            21 -> {
                val phase = captured as ChatReadAloudPhase?
                (arg as SemanticsPropertyReceiver).contentDescription =
                    if (phase == null) "\u6717\u8bfb" else "\u505c\u6b62\u64ad\u653e"
                Unit
            }

            // Sets the accessibility description from the toolbar item's label.
            22 -> {
                val item = captured as ChatToolbarItem
                (arg as SemanticsPropertyReceiver).contentDescription = item.label
                Unit
            }

            // Sets the description produced by composerModeDescription and gives the node the
            // Button role.
            23 -> {
                val segment = captured as ChatComposerModeSegment
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = composerModeDescription(segment)
                receiver.role = Role.Button
                Unit
            }

            // The description is "name, status". A blank name is replaced by a fixed text, and a
            // failed upload shows its errorMessage when one is present.
            24 -> {
                val attachment = captured as ChatAttachment
                val receiver = arg as SemanticsPropertyReceiver
                var name = attachment.name.trim()
                if (name.isBlank()) {
                    name = "\u76f8\u518c"
                }
                val statusText = when (attachment.status) {
                    ChatAttachmentStatus.Uploading -> "\u4e0a\u4f20\u4e2d"
                    ChatAttachmentStatus.Uploaded ->
                        if (attachment.kind == ChatAttachmentKind.Image) "\u76f8\u518c" else "\u6587\u4ef6"
                    ChatAttachmentStatus.Failed -> attachment.errorMessage ?: "\u4e0a\u4f20\u5931\u8d25"
                }
                receiver.contentDescription = "$name, $statusText"
                Unit
            }

            // Looks up the value for the message id in the captured map and returns null when
            // there is no entry.
            25 -> (captured as Map<*, *>)[(arg as ChatMessage).id]

            // Starts the captured activity-result launcher with the given Uri.
            26 -> {
                @Suppress("UNCHECKED_CAST")
                val launcher = captured as ManagedActivityResultLauncher<Uri, *>
                launcher.launch(arg as Uri)
                Unit
            }

            // Sets the accessibility description from the menu entry's label.
            27 -> {
                val entry = captured as ChatMenuEntry
                (arg as SemanticsPropertyReceiver).contentDescription = entry.label
                Unit
            }

            // Sets the accessibility description from the chip's label.
            28 -> {
                val chip = captured as ChatChipSpec
                (arg as SemanticsPropertyReceiver).contentDescription = chip.label
                Unit
            }

            else -> {
                // Hit test that is false while the coordinates are detached. Otherwise it checks
                // the offset against the bounds in root coordinates, so the offset must also be in
                // root coordinates.
                val coordinates = captured as LayoutCoordinates
                val offset = arg as Offset
                coordinates.isAttached && coordinates.boundsInRoot().contains(offset)
            }
        }
    }
}
