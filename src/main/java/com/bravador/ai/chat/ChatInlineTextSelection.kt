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
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlin.math.sign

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
    // In a list with an edge-scroll target the handles report screen samples (finger, anchor); a handle held past
    // the list's top or bottom edge scrolls it (edgeAutoScroll) while its end of the selection follows.
    val edgeTarget = LocalEdgeScrollTarget.current
    val density = LocalDensity.current
    val currentHandle = remember { mutableStateOf<ChatStateHolder?>(null) }
    val screenOrigin = remember { mutableStateOf(Offset.Zero) }
    val textCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    val bridge = currentHandle.value
    val direction = if (bridge == null || edgeTarget == null) 0 else edgeTarget.bounds()
        ?.let { ChatMessageStatusUtils.scrollFadeAlpha(bridge.state.value.finger, it, density.density).sign.toInt() } ?: 0
    LaunchedEffect(bridge, direction) {
        if (bridge == null || direction == 0 || edgeTarget == null || state == null) return@LaunchedEffect
        try {
            edgeAutoScroll(bridge, state, owner, edgeTarget, density, direction, group, selection, currentHandle, screenOrigin, textCoordinates)
        } finally {
            state.selection = group.getSelectionRange()
        }
    }
    Box(
        modifier = modifier.onGloballyPositioned { coordinates ->
            if (state != null && selectable) state.rects[owner] = coordinates.boundsInRoot()
            // The root's place on screen: screen samples less this are root positions.
            screenOrigin.value = coordinates.localToScreen(Offset.Zero) - coordinates.positionInRoot()
            textCoordinates.value = coordinates
        },
    ) {
        CompositionLocalProvider(LocalTextStyle provides LocalTextStyle.current.merge(style)) {
            if (selection == null) ChatRenderedSelectionContent(group, content) else content()
        }
        // A handle at each end of the owner's selection (start first); dragging one moves that end, which the
        // selection keeps (the toolbar's 复制 copies it). Without an edge-scroll target the handles are untracked.
        if (active && !group.getSelectionRange().collapsed) Box(Modifier.matchParentSize()) {
            val textBounds = state?.rects?.get(owner)
            val touchSize = with(density) { IntSize(24.dp.roundToPx(), 48.dp.roundToPx()) }
            listOf(true, false).forEach { isStart ->
                key(isStart) {
                    // A held handle stays under the finger (its anchor, held inside the list) while the list scrolls.
                    val held = bridge?.takeIf { it.enabled == isStart }
                    val point = if (held != null) edgeTarget?.bounds()?.let { clampOffsetToRect(Offset(held.state.value.anchor), it) - screenOrigin.value }
                    else group.getHandlePosition(isStart, state?.bounds?.value?.takeUnless { it.isEmpty })
                        ?.takeIf { textBounds != null && textBounds.inflate(1f).contains(it) }
                    // The text's own origin (its top may be scrolled out of the list).
                    val origin = textCoordinates.value?.takeIf { it.isAttached }?.positionInRoot() ?: textBounds?.topLeft
                    val moveEdge: (Offset, Boolean) -> Unit = { rootPoint, nearEdge ->
                        group.adjustSelectionEdge(rootPoint, isStart, nearEdge)
                        state?.selection = group.getSelectionRange()
                    }
                    if (point != null && origin != null) ChatSelectionDragHandle(
                        point - origin, touchSize, isStart, edgeTarget?.let { text.text },
                        // A sample keeps this handle's drag (the edge scroll follows it); its anchor, held inside the
                        // list, made a root position, moves the end. Null ends the drag (OverlayAction's handle kind).
                        { sample -> onHandleSample(sample, isStart, state, owner, edgeTarget, density, currentHandle, screenOrigin.value, moveEdge) },
                        { rootPoint -> rootPoint?.let { moveEdge(it, false) } },
                    )
                }
            }
        }
    }
}

/** One screen sample of a tracked handle's drag (null: the drag ended), as OverlayAction's handle kind takes it. */
private fun onHandleSample(
    sample: ChatSelectionDragSample?,
    isStart: Boolean,
    selection: ChatSelectionState?,
    owner: Any,
    edgeTarget: EdgeScrollTarget?,
    density: Density,
    currentHandle: MutableState<ChatStateHolder?>,
    screenOrigin: Offset,
    moveEdge: (Offset, Boolean) -> Unit,
) {
    val held = currentHandle.value
    if (sample == null) {
        if (held != null && held.enabled == isStart) {
            currentHandle.value = null
            if (selection != null && selection.pendingTarget.value == owner) selection.pendingTarget.value = null
        }
        return
    }
    if (selection?.activeOwner?.value != owner) return
    if (held != null && held.enabled == isStart) held.state.value = sample else {
        selection.pendingTarget.value = owner
        currentHandle.value = ChatStateHolder(isStart, sample)
    }
    val bounds = edgeTarget?.bounds()
    val target = if (bounds == null) Offset(sample.anchor) else clampOffsetToRect(Offset(sample.anchor), bounds)
    val nearEdge = bounds != null && ChatMessageStatusUtils.scrollFadeAlpha(sample.finger, bounds, density.density) != 0f
    moveEdge(target - screenOrigin, nearEdge)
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
