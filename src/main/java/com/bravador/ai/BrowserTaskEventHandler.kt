/*
 * Renders a bottom chat sheet over a browser page inside a BoxWithConstraints. Content works out
 * the sheet height from the container size and font scale, animates it, and places a
 * tap-to-dismiss strip above the sheet. The sheet column holds a draggable header, the chat host
 * and, while isEmptyState is true, a loading overlay. The height animatable, drag offset and busy
 * flag are objects shared with the caller. Tap dismissal and downward-drag dismissal both go
 * through collapseSheet, which slides the sheet out before clearing sheetVisibility and calling
 * onDismiss.
 */
package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.SheetChatHost
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Constructor values are read on each recomposition of Content. Writes to the MutableState fields
 * reach the caller only through these same state objects.
 */
class BrowserTaskEventHandler(
    val isSheetVisible: Boolean,
    val density: Density,
    val scope: CoroutineScope,
    val heightAnimatable: Animatable<Float, *>,
    val onDismiss: () -> Unit,
    val isDarkTheme: Boolean,
    val isBusy: MutableState<Boolean>,
    val sheetVisibility: MutableState<Boolean>,
    val dragOffset: MutableFloatState,
    val chatViewModel: ChatHostRegistry,
    val tabId: String,
    val isEnabled: Boolean,
    val sheetMode: Int,
    val dragStartOffset: MutableFloatState,
    val isEmptyState: Boolean,
    val title: String,
    val onSend: () -> Unit,
    val isLoggedIn: Boolean,
    val onAction: (SkillsUiState) -> Unit,
    val onAttach: () -> Unit,
    val onRetry: (String) -> Unit,
    val onScroll: (String, String) -> Unit,
    val onSelect: (String) -> Unit,
    val onCopy: () -> Unit,
    val onShare: (String, String) -> Unit,
    val onOpenLink: (String) -> Unit,
    val onClose: (McpServerStatus) -> Unit,
    val onExpand: () -> Unit,
    val onCollapse: () -> Unit,
    val userSession: UserProfile,
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        val maxHeight = maxHeight
        val pageIsBusy = isBusy.value
        val fontScale = density.fontScale
        // Full height minus a top gap of 28% of the container, at most 90dp.
        var sheetTargetHeight = (maxHeight.value - minOf(90f, 0.28f * maxHeight.value)).coerceAtLeast(0f)
        // When the sheet is visible and the page is not busy, its height is capped to a
        // content-aware size. Example at maxHeight 800dp and font scale 1: the icon is 22, the
        // card estimate is 3*48+26 = 170, the minimum is max(400, 66+186+172+8) = 432, and the
        // target is min(432, 710) = 432dp. Once isBusy is true this cap is skipped and the sheet
        // grows to the full 710dp.
        if (isSheetVisible && !pageIsBusy) {
            val halfHeight = (maxHeight.value * 0.5f).coerceAtLeast(0f)
            // A non-finite, zero or negative font scale falls back to 1, and scales below 1 are
            // raised to 1, so the estimate never drops below its base size.
            val textScale = fontScale.takeIf { it.isFinite() && it > 0f }?.coerceAtLeast(1f) ?: 1f
            val eventIcon = 22 * textScale
            val estimatedEventCardHeight = 3 * maxOf(48f, 8f + eventIcon) + (eventIcon + 4)
            val padding = 8f
            val contentAwareMinHeight =
                maxOf(halfHeight, 66 + (estimatedEventCardHeight + padding + padding) + 172 + padding)
            sheetTargetHeight = minOf(contentAwareMinHeight, sheetTargetHeight)
        }
        val animatedSheetHeight = animateDpAsState(
            targetValue = sheetTargetHeight.dp,
            animationSpec = spring(dampingRatio = 0.9f, stiffness = 400f),
            label = "sheet-chat-height",
        )
        // Height of the strip left above the sheet. It follows the animated height, so the dismiss
        // area shrinks as the sheet grows.
        val topSpacerHeight = maxOf(0.dp, maxHeight - animatedSheetHeight.value)
        val dismissInteraction = remember { MutableInteractionSource() }
        val dismissSheet: () -> Unit = remember(isSheetVisible, scope, heightAnimatable, onDismiss) {
            { collapseSheet() }
        }

        // Tapping the area above the sheet dismisses it.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(topSpacerHeight)
                .clickable(interactionSource = dismissInteraction, indication = null, onClick = dismissSheet),
        )

        val sheetShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
        // Because heightAnimatable and dragOffset are read inside the graphicsLayer block, their
        // changes move only the layer and do not recompose. heightAnimatable is a fraction of the
        // sheet's own height: 0 leaves the sheet in place and 1 pushes it fully below the bottom
        // edge. dragOffset adds the pixels of a live downward drag.
        val sheetLayer: GraphicsLayerScope.() -> Unit = remember(heightAnimatable, density, animatedSheetHeight) {
            {
                val sheetHeightPx = with(density) { animatedSheetHeight.value.toPx() }
                translationY = heightAnimatable.value * sheetHeightPx + dragOffset.floatValue
            }
        }
        val sheetModifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(animatedSheetHeight.value)
            .graphicsLayer(sheetLayer)
            .clip(sheetShape)
            .background(ThemeColors.colorForMode("#FFFFFF", "#252525", isDarkTheme))
        Column(
            modifier = sheetModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val onHeaderDismiss: () -> Unit = remember(isSheetVisible, scope, heightAnimatable, onDismiss) {
                { collapseSheet() }
            }
            val onNewChat: () -> Unit = remember(chatViewModel, tabId) {
                { chatViewModel.startNewChat(tabId) }
            }
            // totalDrag sums raw movement in both directions, while dragOffset follows only
            // downward motion because it is clamped at 0. On release, a drag of more than 48dp
            // down (132px at density 2.75) collapses the sheet. A drag of more than 48dp up while
            // visible sets isBusy, which lifts the height cap. In every case the offset snaps back
            // to 0.
            val sheetDragHandler = remember(density, isSheetVisible, isBusy, sheetMode, scope, heightAnimatable, onDismiss) {
                PointerInputEventHandler {
                    var totalDrag = 0f
                    detectVerticalDragGestures(
                        onDragStart = {
                            dragStartOffset.floatValue = dragOffset.floatValue
                            totalDrag = 0f
                        },
                        onDragEnd = {
                            val threshold = with(density) { 48.dp.toPx() }
                            val dragged = totalDrag
                            if (dragged > threshold) {
                                collapseSheet()
                            } else if (dragged < -threshold && isSheetVisible) {
                                isBusy.value = true
                            }
                            dragOffset.floatValue = 0f
                        },
                        onDragCancel = { dragOffset.floatValue = 0f },
                        onVerticalDrag = { change, dragAmount ->
                            change.consume()
                            totalDrag += dragAmount
                            dragOffset.floatValue = (dragOffset.floatValue + dragAmount).coerceAtLeast(0f)
                        },
                    )
                }
            }
            // pointerInput restarts the drag detector whenever pageIsBusy, isEnabled or the
            // handler changes, which also resets totalDrag.
            AppUiUtils.SheetChatHeader(
                isDarkTheme,
                onHeaderDismiss,
                onNewChat,
                Modifier.pointerInput(pageIsBusy, isEnabled, sheetDragHandler),
            )
            // weight(1f) gives the chat host all the height left below the header, and the overlay
            // drawn after it in the same Box covers it.
            Box(modifier = Modifier.weight(1f)) {
                SheetChatHost(
                    tabId,
                    chatViewModel,
                    title,
                    onSend,
                    Modifier.fillMaxSize(),
                    !isEmptyState,
                    isLoggedIn,
                    onAction,
                    onAttach,
                    onRetry,
                    onScroll,
                    onSelect,
                    onCopy,
                    onShare,
                    onOpenLink,
                    onClose,
                    onExpand,
                    onCollapse,
                    userSession,
                )
                // Loading overlay shown until the web page has finished loading.
                if (isEmptyState) {
                    // The overlay uses the sheet's surface color at 94% alpha, so the chat behind
                    // it stays faintly visible.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(ThemeColors.colorForMode("#FFFFFF", "#252525", isDarkTheme).copy(alpha = 0.94f)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = ThemeColors.colorForMode("#111217", "#F7F8F8", isDarkTheme),
                            strokeWidth = 2.dp,
                        )
                        Spacer(Modifier.height(12.dp))
                        Text(
                            "\u8bf7\u7b49\u5f85\u7f51\u9875\u52a0\u8f7d\u5b8c\u6210\u540e\u91cd\u8bd5",
                            color = ThemeColors.colorForMode("#5F6673", "#CFCFCF", isDarkTheme),
                            fontSize = 14.sp,
                        )
                    }
                }
            }
        }
    }

    /**
     * Only a visible sheet animates. It first slides down by its full height, then visibility is
     * cleared and onDismiss runs, so the slide finishes before the caller reacts. A sheet that is
     * not visible calls onDismiss at once.
     */
    private fun collapseSheet() {
        if (isSheetVisible) {
            scope.launch {
                heightAnimatable.animateTo(1f)
                sheetVisibility.value = false
                onDismiss()
            }
        } else {
            onDismiss()
        }
    }
}
