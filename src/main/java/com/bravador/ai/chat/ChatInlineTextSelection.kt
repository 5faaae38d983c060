package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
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
    }
}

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
