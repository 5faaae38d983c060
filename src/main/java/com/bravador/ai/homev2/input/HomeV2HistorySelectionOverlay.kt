/*
 * Shows a context menu for the selected search-history row as a full-window popup: a dimmed scrim,
 * a copy of the row drawn at its on-screen spot, and a card offering deletion. The overlay renders
 * only while session.selectedSuggestion is non-null. Back press, popup dismissal and any touch on
 * the scrim all call hideHistorySelection. The custom Layout places the highlight and card at
 * session.historySelectionAnchor, so the highlight lines up with the real row only when that
 * anchor is in window coordinates.
 */
package com.bravador.ai.homev2.input

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.bravador.ai.AppColors
import com.bravador.ai.R
import com.bravador.ai.chat.ChatInteractionMenuItemWithResource
import kotlin.math.roundToInt

@Composable
internal fun HomeV2HistorySelectionOverlay(session: BrowserSearchState) {
    // Returning before BackHandler and Popup means neither is registered while nothing is
    // selected, and both disappear on the recomposition after the selection clears.
    session.selectedSuggestion ?: return
    BackHandler(
        onBack = { session.hideHistorySelection() },
    )
    // 选择菜单为覆盖内容 + 自定义弹层，不是系统底部 sheet
    Popup(
        popupPositionProvider = object : PopupPositionProvider {
            // Always pins the popup at the window origin and ignores the anchor bounds; the
            // content lays out the highlight and card itself.
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset = IntOffset.Zero
        },
        onDismissRequest = session::hideHistorySelection,
        properties = PopupProperties(
            focusable = false,
            clippingEnabled = false,
        ),
    ) {
        HomeV2HistorySelectionContent(session = session)
    }
}

@Composable
internal fun HomeV2HistorySelectionContent(session: BrowserSearchState) {
    // Checked again so this content renders nothing when called with no selection.
    val row = session.selectedSuggestion ?: return
    val density = LocalDensity.current
    // The measure block works in pixels, so the 12 dp gap is converted once here; at density 3 it
    // is 36 px.
    val gapPx = with(density) { 12.dp.toPx() }
    val shape = RoundedCornerShape(24.dp)
    // The measure block takes measurables 0, 1 and 2 as scrim, highlight and card, so reordering
    // these children breaks placement.
    Layout(
        content = {
            // 点击/空白区域关闭（无系统遮罩）
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.12f))
                    .pointerInput(session) {
                        awaitEachGesture {
                            // With requireUnconsumed = false, even a down that is already consumed
                            // counts; each gesture's first down is consumed and closes the
                            // selection.
                            val down = awaitFirstDown(requireUnconsumed = false)
                            down.consume()
                            session.hideHistorySelection()
                        }
                    },
            )
            // 选中行高亮
            homeV2SearchResultRow(
                primary = row.title,
                secondary = row.url,
                showsFavicon = true,
                showsAppendQuery = false,
                onRowClick = {},
                onAppendQuery = {},
                modifier = Modifier
                    .testTag("homeV2.searchHistory.highlight")
                    .clip(shape)
                    .background(AppColors.lightDark("#FFFFFF", "#252525"))
                    .padding(horizontal = 12.dp),
            )
            // 菜单卡片
            Column(
                modifier = Modifier
                    .testTag("homeV2.searchHistory.menuCard")
                    .width(264.dp)
                    .clip(shape)
                    .background(AppColors.lightDark("#FFFFFF", "#252525")),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 标题
                Text(
                    text = row.url,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                )
                // 分割线：1px 高
                HorizontalDivider(
                    thickness = with(density) { (1f).toDp() },
                )
                // Delete passes only the row id, and this handler does not call
                // hideHistorySelection itself.
                ChatInteractionMenuItemWithResource(
                    title = "删除",
                    iconResId = R.drawable.interaction_drawer_delete,
                    onClick = {
                        session.deleteHistoryItem(id = row.id)
                    },
                )
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .testTag("homeV2.searchHistory.menu"),
    ) { measurables, constraints ->
        // 遮罩铺满；高亮行放在选中行位置，菜单卡片在其下方留出间距
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        // The scrim gets the incoming constraints so it fills the popup, while the highlight and
        // card get zero minimums and keep their own size.
        val scrim = measurables[0].measure(constraints)
        val highlight = measurables[1].measure(looseConstraints)
        val menu = measurables[2].measure(looseConstraints)
        // A missing anchor puts both the highlight and the card at the top-left corner.
        val anchor = session.historySelectionAnchor
        val rowX = anchor?.left?.roundToInt() ?: 0
        val rowY = anchor?.top?.roundToInt() ?: 0
        layout(constraints.maxWidth, constraints.maxHeight) {
            scrim.place(0, 0)
            highlight.place(rowX, rowY)
            // Card top = row top + row height + gap, e.g. a row at y 400, 168 px tall, with a 36
            // px gap puts the card at y 604. If the card would pass the bottom edge, it goes
            // above the row instead.
            val belowY = rowY + highlight.height + gapPx.roundToInt()
            // Flip example: with maxHeight 2000, a row at y 1700 and 168 px tall, a 36 px gap and
            // a 400 px card, belowY 1904 + 400 overflows, so the card goes to 1700 - 36 - 400 =
            // 1264; a tall card near the top is clamped to 0.
            val menuY = if (belowY + menu.height > constraints.maxHeight) {
                (rowY - gapPx.roundToInt() - menu.height).coerceAtLeast(0)
            } else {
                belowY
            }
            // The card shares the row's left edge.
            menu.place(rowX, menuY)
        }
    }
}
