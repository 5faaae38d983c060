/*
 * Shows a full-screen dialog where the user picks chat rows and deletes the stored messages behind
 * them. ChatMessageDeleteSelectionDialog holds the selection, the busy flag and the last error as
 * Compose state. It passes them, with callbacks, to ChatMessageDeleteSelectionContent, which draws
 * a header with select-all, a count and a close button, then the list from
 * deleteSelectionListContent, then a confirm footer. Confirming flattens the picked row ids
 * through ChatMessageStatusUtils and passes them, with the message id, to the suspend onSubmit in
 * the dialog's coroutine scope. While that call runs, busyAction blocks the toggle, select-all,
 * close, confirm and dismiss paths.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import com.bravador.ai.themedColor
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Stateless: it only reads request, selected and busyAction, and every change goes back through
 * the callbacks, so the caller decides what selected becomes.
 */
@Composable
fun ChatMessageDeleteSelectionContent(
    request: ChatMessageDeleteRequest,
    selected: Set<String>,
    busyAction: Boolean,
    confirmText: String,
    onToggle: (String) -> Unit,
    onSelectAll: () -> Unit,
    onClose: () -> Unit,
    onConfirm: () -> Unit
) {
    // Ids of rows that stand for stored messages. The header mark is checked only when selected
    // equals exactly this set, so when no row has sources it is never checked.
    val sourceIds = request.items.filter { it.hasSources() }.mapTo(linkedSetOf()) { it.id }
    // Recomputed only when the items or the selection change. The confirm button is enabled only
    // if this flattened list is non-empty, so a pick that flattens to nothing leaves confirm
    // disabled.
    val selectedFlat = remember(request.items, selected) {
        with(ChatMessageStatusUtils) { request.items.flattenSelectedItems(selected) }
    }
    // indexOfFirst gives -1 when no item starts selected, and coerceAtLeast(0) then opens the list
    // at the top. With items a, b, c and c selected at start, the list opens scrolled to index 2.
    val primaryFocusIndex = request.items.indexOfFirst { it.id in request.initiallySelectedIds }
    val listState = rememberLazyListState(primaryFocusIndex.coerceAtLeast(0))
    val background = themedColor("#FFFFFF", "#010102")
    val primaryText = themedColor("#202124", "#FFFFFF")
    val deleteColor = themedColor("#CF4C44", "#CF4C44")
    Column(
        Modifier
            .fillMaxSize()
            .background(background)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // With indication = null the tap shows no ripple. The interaction source is remembered
            // so it survives recomposition.
            val selectAllInteraction = remember { MutableInteractionSource() }
            Row(
                modifier = Modifier
                    .heightIn(min = 48.dp)
                    .clickable(
                        interactionSource = selectAllInteraction,
                        indication = null,
                        enabled = !busyAction,
                        onClick = onSelectAll
                    )
                    .testTag("chat.delete.selectAll")
                    .semantics {
                        // Keeps the accessibility selected state in step with the mark drawn
                        // below.
                        this.selected = sourceIds.isNotEmpty() && selected == sourceIds
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier.width(44.dp),
                    contentAlignment = Alignment.Center
                ) {
                    DeleteSelectionMark(selected = sourceIds.isNotEmpty() && selected == sourceIds)
                }
                Spacer(Modifier.width(2.dp))
                Text("全选", color = primaryText, fontSize = 17.sp)
            }
            // The {count} placeholder gets selected.size, the number of picked row ids, not the
            // length of the flattened list.
            Text(
                "已选 {count} 条消息".replace("{count}", selected.size.toString()),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp)
                    .testTag("chat.delete.selectedCount"),
                color = primaryText,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            val cancelInteraction = remember { MutableInteractionSource() }
            // Disabled while busy, so the dialog cannot be closed during a running delete.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clickable(
                        interactionSource = cancelInteraction,
                        indication = null,
                        enabled = !busyAction,
                        onClick = onClose
                    )
                    .testTag("chat.delete.cancel")
                    .semantics { role = Role.Button },
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clip(CircleShape)
                        .background(themedColor("#FFFFFF", "#1C1C1E"))
                        .border(0.5.dp, themedColor("#ECECEE", "#303032"), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // Close icon: two crossing strokes
                    Canvas(Modifier.size(12.dp)) {
                        // Two corner-to-corner diagonals of the 12dp canvas form the cross.
                        val strokeWidth = 1.5.dp.toPx()
                        drawLine(primaryText, Offset.Zero, Offset(size.width, size.height), strokeWidth, StrokeCap.Round)
                        drawLine(primaryText, Offset(size.width, 0f), Offset(0f, size.height), strokeWidth, StrokeCap.Round)
                    }
                }
            }
        }
        // weight(1f) gives the list all the height left between header and footer, which keeps the
        // footer pinned at the bottom.
        LazyColumn(
            state = listState,
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(28.dp)
        ) {
            deleteSelectionListContent(
                request = request,
                selectedIds = selected,
                busyAction = busyAction,
                onToggle = onToggle,
                primaryText = primaryText
            )
        }
        Surface(
            shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
            color = themedColor("#FFFFFF", "#1C1C1E"),
            border = BorderStroke(0.5.dp, themedColor("#ECECEE", "#303032"))
        ) {
            // navigationBarsPadding is needed because the dialog draws behind the system bars
            // (decorFitsSystemWindows = false). The second horizontal padding insets the button
            // further inside the 52dp-high area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 12.dp, vertical = 16.dp)
                    .heightIn(min = 52.dp)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                val footerInteraction = remember { MutableInteractionSource() }
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp)
                        .clip(RoundedCornerShape(18.dp))
                        .clickable(
                            interactionSource = footerInteraction,
                            indication = null,
                            enabled = selectedFlat.isNotEmpty() && !busyAction,
                            onClick = onConfirm
                        )
                        .semantics { role = Role.Button },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // While busy, a small spinner is placed before the confirm text.
                    if (busyAction) {
                        CircularProgressIndicator(
                            Modifier
                                .size(14.dp)
                                .testTag("chat.delete.progress"),
                            color = deleteColor,
                            strokeWidth = 1.8.dp
                        )
                        Spacer(Modifier.width(8.dp))
                    }
                    Text(
                        confirmText,
                        modifier = Modifier.testTag("chat.delete.confirm"),
                        color = deleteColor,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

@Composable
fun ChatMessageDeleteSelectionDialog(
    request: ChatMessageDeleteRequest,
    onSubmit: suspend (UUID, List<String>) -> Unit,
    onDismiss: () -> Unit
) {
    // key restarts every remembered value below when messageId changes. A new request therefore
    // starts from its own initial selection, not busy and with no error.
    key(request.messageId) {
        var selectedIdsSnapshot by remember { mutableStateOf(request.initiallySelectedIds) }
        var busyAction by remember { mutableStateOf(false) }
        // Message of the last failed delete, shown in place of the confirm text
        var deleteError by remember { mutableStateOf<String?>(null) }
        val dialogScope = rememberCoroutineScope()
        // Set to false when this block leaves composition. The submit coroutine checks it before
        // touching state or dismissing.
        val isAlive = remember { AtomicBoolean(true) }
        DisposableEffect(request.messageId) {
            onDispose { isAlive.set(false) }
        }
        val dialogDark = isSystemInDarkTheme()
        // Back presses and outside taps are ignored while a delete is running.
        Dialog(
            onDismissRequest = {
                if (!busyAction) {
                    onDismiss()
                }
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false
            )
        ) {
            // The dialog's own window, reached through the view's parent. It is null when that
            // parent is not a DialogWindowProvider, and then bar styling is skipped.
            val dialogWindow = (LocalView.current.parent as? DialogWindowProvider)?.window
            // Runs after each successful composition. In dark theme the light-appearance flags are
            // false, so the bar icons turn light over the dark background; light theme does the
            // reverse.
            SideEffect {
                dialogWindow?.let { window ->
                    val controller = WindowCompat.getInsetsController(window, window.decorView)
                    controller.isAppearanceLightStatusBars = !dialogDark
                    controller.isAppearanceLightNavigationBars = !dialogDark
                }
            }
            // Read once so that the content, the count and the confirm text of this composition
            // all use the same set.
            val selected = selectedIdsSnapshot
            Box(
                Modifier
                    .fillMaxSize()
                    .background(themedColor("#FFFFFF", "#010102")),
                contentAlignment = Alignment.TopStart
            ) {
                // When deleteError is null, the confirm text comes from deleteConfirmText for the
                // current selection. That includes after a failure whose exception had no message.
                ChatMessageDeleteSelectionContent(
                    request = request,
                    selected = selected,
                    busyAction = busyAction,
                    confirmText = deleteError ?: ChatMessageStatusUtils.deleteConfirmText(request = request, selectedIds = selected),
                    onToggle = { rowId ->
                        if (!busyAction) {
                            val current = selectedIdsSnapshot
                            // Builds a new set instead of changing one, so the state write is
                            // seen. Toggling b in {a, b} gives {a}; toggling c gives {a, b, c}.
                            selectedIdsSnapshot = if (rowId in current) {
                                current - rowId
                            } else current + rowId
                        }
                    },
                    onSelectAll = {
                        if (!busyAction) {
                            val sourceIds = request.items.filter { it.hasSources() }.mapTo(linkedSetOf()) { it.id }
                            // Select-all toggles between every row with sources and nothing. With
                            // sources {a, b}, the selection {a, b} becomes empty, while {a} or {a,
                            // c} becomes {a, b}.
                            selectedIdsSnapshot = if (selectedIdsSnapshot == sourceIds) {
                                emptySet()
                            } else {
                                sourceIds
                            }
                        }
                    },
                    onClose = {
                        if (!busyAction) {
                            onDismiss()
                        }
                    },
                    onConfirm = {
                        if (!busyAction) {
                            // Flattens the live state rather than the set captured at composition,
                            // and does nothing when the result is empty.
                            val selectedFlat = with(ChatMessageStatusUtils) { request.items.flattenSelectedItems(selectedIdsSnapshot) }
                            if (selectedFlat.isNotEmpty()) {
                                // Set before launching, so a second tap that arrives before
                                // recomposition disables the button is stopped by the check above.
                                // The old error is cleared so the confirm text comes back while
                                // the request runs.
                                busyAction = true
                                deleteError = null
                                dialogScope.launch {
                                    try {
                                        onSubmit(request.messageId, selectedFlat)
                                        // rememberCoroutineScope is cancelled when the dialog
                                        // leaves composition. These checks keep a late result from
                                        // dismissing or writing state for a dialog that is gone.
                                        if (isAlive.get() && dialogScope.isActive) {
                                            onDismiss()
                                        }
                                    } catch (e: CancellationException) {
                                        // Rethrown so that cancellation ends the coroutine instead
                                        // of showing up as a delete error.
                                        throw e
                                    } catch (e: Exception) {
                                        if (isAlive.get() && dialogScope.isActive) {
                                            // The dialog stays open with the message in the
                                            // footer, and the selection is kept so the user can
                                            // retry.
                                            deleteError = e.message
                                        }
                                    } finally {
                                        // Runs on success and failure alike, re-enabling the
                                        // controls unless the dialog is gone.
                                        if (isAlive.get() && dialogScope.isActive) {
                                            busyAction = false
                                        }
                                    }
                                }
                            }
                        }
                    }
                )
            }
        }
    }
}

/**
 * Round selection mark on a 24dp canvas: a filled circle with a check when selected, an empty ring
 * otherwise.
 */
@Composable
fun DeleteSelectionMark(selected: Boolean) {
    val selectionUnchecked = themedColor("#C7C7CC", "#48484A")
    val checkedFill = themedColor("#000000", "#000000")
    val checkedIcon = themedColor("#FFFFFF", "#FFFFFF")
    Canvas(Modifier.size(24.dp)) {
        // Half the smaller side, so the circle fits a non-square canvas; this is 12dp for the 24dp
        // square.
        val radius = size.minDimension / 2f
        if (selected) {
            drawCircle(checkedFill, radius)
            val check = Path().apply {
                // The check points are fractions of the canvas, so the mark scales with it. On
                // 24dp the stroke runs from (6.72, 12.48) down to (10.56, 16.32) and up to (17.28,
                // 8.64), in dp.
                moveTo(size.width * 0.28f, size.height * 0.52f)
                lineTo(size.width * 0.44f, size.height * 0.68f)
                lineTo(size.width * 0.72f, size.height * 0.36f)
            }
            drawPath(
                check,
                checkedIcon,
                style = Stroke(width = 1.8.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
            )
        } else {
            val strokeWidth = 1.5.dp.toPx()
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // ring inside the canvas: 12 − 0.75 = 11.25dp, with the outer edge at 12dp.
            drawCircle(selectionUnchecked, radius - strokeWidth / 2f, style = Stroke(width = strokeWidth))
        }
    }
}

/** A picker row counts only when it stands for stored messages. */
private fun ChatNamedItem.hasSources(): Boolean = sourceIds.isNotEmpty()

/** One row per picker item: its mark and the text of the messages it stands for; rows without sources cannot be picked. */
internal fun LazyListScope.deleteSelectionListContent(
    request: ChatMessageDeleteRequest,
    selectedIds: Set<String>,
    busyAction: Boolean,
    onToggle: (String) -> Unit,
    primaryText: Color
) {
    // Rows are keyed by item id so each keeps its identity when items move; duplicate ids make
    // LazyColumn throw. A row without sources is not clickable, yet its mark still shows checked
    // if its id is in selectedIds, for example from initiallySelectedIds.
    items(request.items, key = { it.id }) { item ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .clickable(enabled = item.hasSources() && !busyAction) { onToggle(item.id) }
                .testTag("chat.delete.item.${item.id}")
                .semantics { selected = item.id in selectedIds },
            verticalAlignment = Alignment.Top
        ) {
            Box(Modifier.width(44.dp).heightIn(min = 48.dp), contentAlignment = Alignment.Center) {
                DeleteSelectionMark(selected = item.id in selectedIds)
            }
            // Joins the content of the messages whose id is in sourceIds, one per line, in the
            // order of request.messages rather than of sourceIds. At most 6 lines are shown.
            Text(
                request.messages.filter { it.id in item.sourceIds }.joinToString("\n") { it.content },
                color = primaryText,
                fontSize = 17.sp,
                maxLines = 6
            )
        }
    }
}
