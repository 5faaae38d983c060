/*
 * Composes a box layout node around inline text: it records the node's global position, adds
 * semantics and tap handling when the text is selectable, and draws start and end drag handles
 * while a selection is active. The constructor values feed remembered callbacks that are rebuilt
 * only when their inputs change. When no selection host is supplied, content goes through
 * ChatRenderedSelection and taps are handled locally; with a host, content is composed directly.
 * Each handle's position comes from the layout state or from an open handle's animated offset, is
 * clamped to `clipBounds`, made relative through `containerOffset`, and shifted by
 * `dragOffsetState`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.chat

import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density

class ChatInlineTextSelectionLambda(
    val modifier: Modifier,
    val selectionState: EdgeScrollTarget?,
    val selectionHost: SelectionRectTracker?,
    val textLayoutState: SelectionGroup,
    val text: AnnotatedString,
    val dragHandler: ChatSelectionState,
    val measurePolicy: Any?,
    val selectable: Boolean,
    val readOnly: Boolean,
    val handleAnchor: MutableState<Offset?>,
    val containerOffset: MutableState<Offset?>,
    val dragOffsetState: MutableState<Offset?>,
    val selectionAnchorState: MutableState<Offset?>,
    val content: (Composer, Int) -> Unit,
    val bounds: Rect,
    val handle: ChatStateHolder?,
    val handleType: Int,
    val clipBounds: Rect?,
    val minSize: Long,
    val cursorPosition: MutableState<Offset?>,
    val density: Density,
    val selectionRange: Rect,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the low two bits equal exactly 2. For example, changed = 2 gives a
        // false first argument, while 0 or 3 gives true.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1497227084,
                    changed,
                    -1,
                    "com.bravador.ai.chat.ChatInlineTextScope.<anonymous> (ChatInlineTextSelection.kt:294)"
                )
            }
            // `or` rather than `||` makes all six comparisons run on every pass, so the remembered
            // slots they consume stay in the same order. A change in any of these inputs rebuilds
            // the position handler.
            val positionChanged = composer.changed(selectionState) or
                composer.changedInstance(selectionHost) or
                composer.changedInstance(textLayoutState) or
                composer.changed(text) or
                composer.changed(dragHandler) or
                composer.changedInstance(measurePolicy)
            // The same remembered slot persists across recompositions. It is replaced only when an
            // input changed or when the slot has never been written.
            var rememberedPositionHandler = composer.rememberedValue()
            if (positionChanged || rememberedPositionHandler === Composer.Empty) {
                rememberedPositionHandler = SelectionLambda(
                    selectionState,
                    selectionHost,
                    textLayoutState,
                    text,
                    dragHandler,
                    measurePolicy,
                    handleAnchor,
                    containerOffset,
                    dragOffsetState,
                    selectionAnchorState,
                )
                composer.updateRememberedValue(rememberedPositionHandler)
            }
            @Suppress("UNCHECKED_CAST")
            val outerModifier = modifier.onGloballyPositioned(
                rememberedPositionHandler as (LayoutCoordinates) -> Unit
            )
            val interactionModifier: Modifier
            if (selectable) {
                composer.startReplaceGroup(-21159278)
                var pointerModifier: Modifier = Modifier
                // The semantics block depends only on the text and the layout state, so it is
                // rebuilt only when either changes.
                val semanticsChanged = composer.changed(text) or composer.changedInstance(textLayoutState)
                var semanticsProperties = composer.rememberedValue()
                if (semanticsChanged || semanticsProperties === Composer.Empty) {
                    semanticsProperties = ChatIndexedLambda(11, text, textLayoutState)
                    composer.updateRememberedValue(semanticsProperties)
                }
                @Suppress("UNCHECKED_CAST")
                val semanticsModifier = Modifier.semantics(
                    properties = semanticsProperties as SemanticsPropertyReceiver.() -> Unit
                )
                // Taps are handled here only when no outer selection host takes them
                if (selectionHost == null && !readOnly) {
                    // Pointer input is keyed on `dragHandler`, so the gesture coroutine restarts
                    // whenever the handler instance changes.
                    composer.startReplaceGroup(-21157402)
                    val handlerChanged = composer.changed(dragHandler)
                    var tapHandler = composer.rememberedValue()
                    if (handlerChanged || tapHandler === Composer.Empty) {
                        tapHandler = `ChatInlineTextSelectionKt$ChatInlineTextScope$7$3$1`(dragHandler)
                        composer.updateRememberedValue(tapHandler)
                    }
                    pointerModifier = Modifier.pointerInput(dragHandler, tapHandler as PointerInputEventHandler)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-21154660)
                    composer.endReplaceGroup()
                }
                // Semantics are applied before the pointer modifier. When taps are not handled
                // locally, `pointerModifier` stays the empty Modifier.
                interactionModifier = semanticsModifier.then(pointerModifier)
                composer.endReplaceGroup()
            } else {
                // Non-selectable text gets neither semantics nor pointer handling, only the
                // position callback.
                composer.startReplaceGroup(-21154180)
                composer.endReplaceGroup()
                interactionModifier = Modifier
            }
            val combinedModifier = outerModifier.then(interactionModifier)
            // Children are stacked from the top-start corner, and the parent's minimum constraints
            // are not forced onto them.
            val boxMeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compositeKeyHashCode
            val boxHash = (compositeKeyHash xor (compositeKeyHash ushr 32)).toInt()
            val scopeLocals = composer.currentCompositionLocalMap
            val boxModifier = composer.materialize(combinedModifier)
            val makeNode = ComposeUiNode.Constructor
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(makeNode)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            androidx.camera.video.a_2.x(ComposeUiNode.Companion, composer, boxMeasurePolicy, composer, scopeLocals)
            updater.set(
                boxModifier,
                androidx.camera.video.a_2.s(ComposeUiNode.Companion, composer, boxHash, composer)
            )
            // Every branch opens a group with a distinct key, so switching between host and
            // no-host rendering does not reuse the other path's slots.
            if (selectionHost == null) {
                composer.startReplaceGroup(486228286)
                ChatRenderedSelection.ChatRenderedSelectionContent(textLayoutState, content, composer, 0)
            } else {
                composer.startReplaceGroup(486229975)
                content.invoke(composer, 0)
            }
            composer.endReplaceGroup()
            // Handles are drawn only for selectable text whose selection range is not collapsed.
            if (selectable && !textLayoutState.getSelectionRange().collapsed) {
                composer.startReplaceGroup(-2106593823)
                // Start handle first, then end handle
                listOf(true, false).forEach { isLeftHandle ->
                    composer.startMovableGroup(-926000815, isLeftHandle)
                    // A host position outside the selection rectangle, after growing it by 1 unit
                    // on every side, is dropped. For a range of (0, 0, 100, 20), points from (−1,
                    // −1) to (101, 21) are accepted.
                    val hostHandleOffset = textLayoutState.getHandlePosition(isLeftHandle, bounds)
                        ?.takeIf { selectionRange.inflate(1.0f).contains(it) }
                    // An open handle state is used only when its `isOpen` flag matches the side
                    // being drawn.
                    val handleVisible = handle?.takeIf { it.isOpen == isLeftHandle }
                    val handleAnimation = if (handleVisible != null) {
                        val handleMotion = handleVisible.page
                        // With handle type 0 and a valid host position, the host position wins.
                        // Otherwise the animated value is clamped into `clipBounds`, when present,
                        // and the value read from `containerOffset` is subtracted.
                        if (handleType == 0 && hostHandleOffset != null) {
                            hostHandleOffset
                        } else {
                            // The animated value must be a ChatStateHolderOffset, or the cast
                            // throws.
                            val handlePosition = (handleMotion.value as ChatStateHolderOffset).value
                            val clippedHandleOffset = if (clipBounds != null) {
                                clampOffsetToRect(handlePosition, clipBounds)
                            } else {
                                handlePosition
                            }
                            clippedHandleOffset - readOffset(containerOffset)
                        }
                    } else {
                        hostHandleOffset
                    }
                    // When neither the host nor an open handle yields a position, no handle is
                    // drawn for this side.
                    if (handleAnimation != null) {
                        composer.startReplaceGroup(1359290014)
                        // `dragOffsetState` must hold a non-null Offset while a handle is shown,
                        // since a null value fails this cast.
                        val containerPosition = handleAnimation + (dragOffsetState.value as Offset)
                        // The handle gets the text for accessibility only when a selection state
                        // is present.
                        val accessibilityText = if (selectionState == null) null else text.text
                        // Non-short-circuit `or` again keeps every comparison running in a fixed
                        // slot order. The drag action is rebuilt if any of these seven inputs
                        // changes.
                        val dragChanged = composer.changed(cursorPosition) or
                            composer.changed(isLeftHandle) or
                            composer.changed(dragHandler) or
                            composer.changedInstance(measurePolicy) or
                            composer.changed(selectionState) or
                            composer.changed(density) or
                            composer.changedInstance(textLayoutState)
                        var handleDragAction = composer.rememberedValue()
                        if (dragChanged || handleDragAction === Composer.Empty) {
                            handleDragAction = ChatSelectionDragSample(
                                isLeftHandle,
                                dragHandler,
                                measurePolicy,
                                selectionState,
                                density,
                                textLayoutState,
                                cursorPosition,
                                containerOffset,
                            )
                            composer.updateRememberedValue(handleDragAction)
                        }
                        // The finish action depends only on the layout state and the side, so its
                        // other inputs never force it to be rebuilt.
                        val finishChanged = composer.changedInstance(textLayoutState) or composer.changed(isLeftHandle)
                        var finishAction = composer.rememberedValue()
                        if (finishChanged || finishAction === Composer.Empty) {
                            finishAction = TabSearchLambda(textLayoutState, isLeftHandle, containerOffset, 2)
                            composer.updateRememberedValue(finishAction)
                        }
                        @Suppress("UNCHECKED_CAST")
                        ChatSelectionDragHandle(
                            containerPosition,
                            minSize,
                            isLeftHandle,
                            accessibilityText,
                            handleDragAction as (Any?) -> Unit,
                            finishAction as (Any?) -> Unit,
                            composer,
                            48
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1361128407)
                        composer.endReplaceGroup()
                    }
                    composer.endMovableGroup()
                }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-2104084652)
                composer.endReplaceGroup()
            }
            // Closes the layout node opened by `startReusableNode`, after its content and any
            // handles have been composed inside it.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
