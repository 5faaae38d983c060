package com.bravador.ai.chat

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/** The message list's inline selection; null outside a list that keeps one. */
@JvmField
internal val LocalChatInlineTextScope: ProvidableCompositionLocal<ChatSelectionState?> = compositionLocalOf { null }

/**
 * A selectable text: [content]'s texts register in one selection group (a shared host's, [selection], when one is
 * given) over [text], whose keyed regions are [ranges]. The text registers with the list's selection under the
 * fragment key in scope (a message id) and follows it: while it is the active owner its saved range is selected.
 */
@Composable
internal fun ChatInlineTextScope(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    ranges: Map<String, TextRange> = emptyMap(),
    selectable: Boolean = true,
    selection: SelectionRectTracker? = null,
    content: @Composable () -> Unit,
) {
    val state = LocalChatInlineTextScope.current
    val ownKey = remember { Any() }
    val owner: Any = LocalChatSelectionKey.current ?: ownKey
    val group = selection?.selectionRegistrar ?: remember { SelectionGroup() }
    if (selection == null) {
        group.text = text.text
        group.customRanges = ranges.takeIf { it.isNotEmpty() }
    }
    if (state != null && selectable) {
        state.register(owner, owner, { text.text }, { null })
        DisposableEffect(state, owner) { OwnerRemovalDisposable(state, owner) }
    }
    val active = state != null && selectable && state.activeOwner.value == owner
    LaunchedEffect(active, text) { syncChatSelection(active, state, owner, text, group) }
    Box(
        modifier = modifier.onGloballyPositioned { coordinates ->
            if (state != null && selectable) state.rects[owner] = coordinates.boundsInRoot()
        },
    ) {
        CompositionLocalProvider(LocalTextStyle provides LocalTextStyle.current.merge(style)) {
            if (selection == null) ChatRenderedSelectionContent(group, content) else content()
        }
        // A handle at each end of the owner's selection (start first); dragging one moves that end, which the
        // selection keeps (the toolbar's 复制 copies it). No edge-scroll target here, so the handles are untracked.
        if (active && !group.getSelectionRange().collapsed) Box(Modifier.matchParentSize()) {
            val textBounds = state?.rects?.get(owner)
            val touchSize = with(LocalDensity.current) { IntSize(24.dp.roundToPx(), 48.dp.roundToPx()) }
            val view = LocalView.current
            listOf(true, false).forEach { isStart ->
                key(isStart) {
                    val point = group.getHandlePosition(isStart, state?.bounds?.value?.takeUnless { it.isEmpty })
                        ?.takeIf { textBounds != null && textBounds.inflate(1f).contains(it) }
                    val moveEdge: (Offset) -> Unit = { rootPoint ->
                        group.adjustSelectionEdge(rootPoint, isStart, false)
                        state?.selection = group.getSelectionRange()
                    }
                    if (point != null && textBounds != null) ChatSelectionDragHandle(
                        point - textBounds.topLeft, touchSize, isStart, null,
                        // A screen sample's anchor, made a root position (the root view's place on screen taken off).
                        { sample -> sample?.let { IntArray(2).also(view::getLocationOnScreen).let { (x, y) -> moveEdge(Offset(it.anchor) - Offset(x.toFloat(), y.toFloat())) } } },
                        { rootPoint -> rootPoint?.let(moveEdge) },
                    )
                }
            }
        }
    }
}

/**
 * One selection handle, a 24x48 dp knob whose centre sits on [position] (a selection end, in its text's
 * coordinates); [touchSize] is that size in px. With a [trackingKey] each drag step reports a screen sample
 * (finger, anchor) to [onSample], null when it ends; without one the handle follows the finger and [onMove] gets
 * the knob's root position.
 */
@Composable
internal fun ChatSelectionDragHandle(
    position: Offset,
    touchSize: IntSize,
    isStartHandle: Boolean,
    trackingKey: String?,
    onSample: (ChatSelectionDragSample?) -> Unit,
    onMove: (Offset?) -> Unit,
) {
    val placed = remember { mutableStateOf(Offset.Zero) }
    val coordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    val dragging = remember { mutableStateOf<Offset?>(null) }
    val sampleState = rememberUpdatedState(onSample)
    val moveState = rememberUpdatedState(onMove)
    val input = remember(trackingKey, touchSize) {
        DragHandlePointerInput(trackingKey, touchSize.width, 0f, touchSize.height, 0f, coordinates, sampleState, placed, dragging, moveState)
    }
    Canvas(
        Modifier
            .offset { IntOffset((position.x - touchSize.width / 2f).roundToInt(), (position.y - touchSize.height / 2f).roundToInt()) }
            .size(24.dp, 48.dp)
            .testTag(if (isStartHandle) "chat-selection-start" else "chat-selection-end")
            .onGloballyPositioned {
                placed.value = it.positionInRoot()
                coordinates.value = it
            }
            .pointerInput(isStartHandle, trackingKey, input),
    ) {
        // A stem up the selected line's edge and a round knob on the selection end.
        val knob = center.copy(y = center.y - 1f)
        drawLine(HandleColor, knob, knob.copy(y = knob.y - 16.dp.toPx()), 2.dp.toPx())
        drawCircle(HandleColor, 6.dp.toPx(), knob)
    }
}

private val HandleColor = Color(0xFF3370FF)

/**
 * The toolbar over the active selection (复制, 全选, 取消), above its text within the list's bounds; each action gets
 * the selection.
 */
@Composable
internal fun ChatSelectedTextToolbar(
    selectionState: ChatSelectionState,
    onCopy: (ChatSelectionState) -> Unit,
    onSelectAll: (ChatSelectionState) -> Unit,
    onDismiss: (ChatSelectionState) -> Unit,
) {
    val owner = selectionState.activeOwner.value ?: return
    if (selectionState.selection?.collapsed != false) return
    val textBounds = selectionState.rects[owner] ?: return
    val container = selectionState.bounds.value
    Row(
        modifier = Modifier
            .testTag("chat-selected-text-toolbar")
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
                // Centred over the text, above it when there is room, else at its top.
                val x = (textBounds.center.x - container.left - placeable.width / 2f)
                    .coerceIn(0f, (constraints.maxWidth - placeable.width).coerceAtLeast(0).toFloat())
                val y = (textBounds.top - container.top - placeable.height).coerceAtLeast(0f)
                layout(constraints.maxWidth, constraints.maxHeight.coerceAtMost(y.roundToInt() + placeable.height)) {
                    placeable.place(x.roundToInt(), y.roundToInt())
                }
            }
            .background(Color(0xFF1F2329), RoundedCornerShape(8.dp)),
    ) {
        TextButton(onClick = { onCopy(selectionState) }) { Text("复制", color = Color.White) }
        TextButton(onClick = { onSelectAll(selectionState) }) { Text("全选", color = Color.White) }
        TextButton(onClick = { onDismiss(selectionState) }) { Text("取消", color = Color.White) }
    }
}
