/*
 * Draws one card in the browser tab grid: a rounded, bordered preview of a tab with a clickable
 * overlay, plus a circular checkbox button in the top-end corner. invoke sizes the card from the
 * width available in the BoxWithConstraintsScope it receives. It reports the card's layout
 * coordinates through CoordinateReporter, which gets both boundsState and onPositioned. It then
 * stacks the preview, a press-dimming overlay and the checkbox. Each handler and layer block is
 * built inside remember with its inputs as keys, so recomposition reuses it until those inputs
 * change. Overlay taps go to ResetStateAction, long presses go to ToggleRowRecomposeAction, and
 * the checkbox calls onTap unless isLocked is set.
 */
package com.bravador.ai

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ub
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.PageLoadError
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.TabGridMetrics
import app.ui.dialog.PressFeedbackModifiers

class HomeWebBrowserTabGridCard(
    private val borderWidth: Dp,
    private val borderBrush: Brush,
    private val boundsState: MutableState<Rect?>,
    private val onPositioned: (LayoutCoordinates) -> Unit,
    private val isHighlighted: Boolean,
    private val isLocked: Boolean,
    private val onTap: () -> Unit,
    private val tab: HomeWebBrowserTab,
    private val thumbnail: Bitmap?,
    private val tabInfo: PageLoadError?,
    private val previewImage: Bitmap?,
    private val interactionSource: MutableInteractionSource,
    private val hiddenMode: HomeWebBrowserTabGridHiddenMode,
    private val isSelectionMode: Boolean,
    private val selectionState: MutableState<Boolean>,
    private val onToggle: (Boolean) -> Unit,
    private val isPressed: State<Boolean>,
    private val isDarkMode: Boolean,
) {

    @Composable
    fun invoke(scope: BoxWithConstraintsScope) {
        // The row height comes from the scope's maximum width in dp, so the card's height follows
        // the width of its grid column.
        val rowHeight = TabGridMetrics.computeRowHeight(scope.maxWidth.value).dp
        val cornerRadius = 18f

        // The clip comes before the background, so the fill is cut to the same rounded corners
        // instead of drawing a square behind them.
        var cardModifier: Modifier =
            Modifier
                    .fillMaxWidth()
                    .height(rowHeight).clip(RoundedCornerShape(cornerRadius.dp))
                .background(
                    color = ThemeColors.themedColor("#F5F6F8", "#252525")
                )
        val cardShape = RoundedCornerShape(cornerRadius.dp)
        // The border is added after the background, so it draws on top of the fill and follows the
        // same 18dp rounded shape.
        cardModifier = cardModifier.border(
            width = borderWidth,
            brush = borderBrush,
            shape = cardShape
        )

        // The reporter is remembered and keyed on the bounds holder and callback, so
        // onGloballyPositioned keeps the same object across recompositions. boundsState is the
        // same holder later passed to the tap handler.
        val positionModifier = remember(
            boundsState,
            onPositioned
        ) { CoordinateReporter(1, boundsState, onPositioned) }
        cardModifier = cardModifier.onGloballyPositioned(positionModifier)

        // The graphics-layer block is rebuilt only when isHighlighted changes.
        val transformBlock = remember(
            isHighlighted
        ) { ub(isHighlighted, 2) }
        cardModifier = cardModifier.graphicsLayer(transformBlock)

        // Children of this Box stack in declaration order, so the overlay declared after the
        // preview sits above it and receives touches first.
        Box(modifier = cardModifier, contentAlignment = Alignment.TopStart) {
            val tabPreview: HomeWebBrowserTab = tab
            val previewBitmap = thumbnail
            val tabState = tabInfo
            val previewImageState = previewImage
            val previewModifier = Modifier.fillMaxSize()

            // The preview fills the whole card, and the card's clip rounds its corners.
            AppUiUtils.WebTabPreview(tabPreview, previewBitmap, tabState, previewImageState, previewModifier)

            // Dimming overlay that handles taps and long presses on the card.
            val overlayModifier: Modifier =
                Modifier
                    .fillMaxSize()
                    .background(
                        Color.Black.copy(alpha = if (isPressed.value) 0.05f else 0f)
                    )

            // The comparison uses reference equality with None, so every other hidden mode leaves
            // the overlay unclickable while the preview stays visible.
            val enabledOverlay: Boolean = hiddenMode === HomeWebBrowserTabGridHiddenMode.None
            // The long-press handler is rebuilt only when the selection mode or its state holder
            // changes.
            val longPressHandler =
                remember(isSelectionMode, selectionState) {
                    ToggleRowRecomposeAction(isSelectionMode, selectionState, 1)
                }

            // The tap handler receives boundsState, the same holder the position reporter was
            // given, together with onToggle.
            val tapHandler = remember(onToggle, boundsState) {
                ResetStateAction(4, boundsState, onToggle)
            }

            // Passing indication as null removes the default ripple, so the only press feedback is
            // the overlay's black tint, whose alpha goes from 0 to 0.05 while isPressed is true.
            Box(
                modifier = overlayModifier.combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabledOverlay,
                    role = Role.Button,
                    onLongClick = longPressHandler,
                    onClick = tapHandler
                )
            )
        }

        // scope.align places the checkbox at the top-end of the enclosing constraints box rather
        // than inside the card's Box. The 48dp size gives a touch target larger than the 30dp
        // circle drawn inside it.
        val checkboxModifier =
            PressFeedbackModifiers.pressClickable(
                modifier = with(scope) {
                    Modifier.align(Alignment.TopEnd)
                }.size(48.dp),
                enabled = !isLocked,
                role = null,
                onClick = onTap
            )
        // The semantics block has no keys, so it is created once and reused for the life of this
        // composition.
        val semanticsBlock = remember { SemanticsConfigurer(25) }
        var checkboxOverlay: Modifier =
            checkboxModifier.semantics(properties = semanticsBlock)

        // This layer block is recreated only when isLocked changes.
        val opacityProvider = remember(
            isLocked
        ) { ub(isLocked, 3) }
        checkboxOverlay = checkboxOverlay.graphicsLayer(opacityProvider)

        Box(
            modifier = checkboxOverlay,
            contentAlignment = Alignment.Center
        ) {
            // Because clip is false, the shadow can draw outside the circle. The later clip then
            // keeps the background and border inside it. Shadow alpha is 0.18 in dark mode and
            // 0.12 otherwise.
            val checkContainerModifier =
                Modifier
                    .size(30.dp)
                    .shadow(
                        elevation = 10.dp,
                        shape = CircleShape,
                        clip = false,
                        ambientColor = Color.Black.copy(
                            alpha = if (isDarkMode) 0.18f else 0.12f
                        ),
                        spotColor = Color.Black.copy(
                            alpha = if (isDarkMode) 0.18f else 0.12f
                        )
                    )
                    .clip(CircleShape)
                    .background(
                        color = ThemeColors.themedColor("#FFFFFF", "#303030")
                    )
                    .border(
                        width = 0.8.dp,
                        color = ThemeColors.themedColor("#D9DDE7", "#474747").copy(
                            alpha = if (isDarkMode) 0.22f else 0.16f
                        ),
                        shape = CircleShape
                    )

            Box(
                modifier = checkContainerModifier,
                contentAlignment = Alignment.Center
            ) {
                // The 13dp check mark is centered inside the 30dp circle.
                AppUiUtils.CheckMark(
                    strokeWeight = 1.8f,
                    tint = ThemeColors.themedColor("#111217", "#FFFFFF"),
                    modifier = Modifier.size(13.dp)
                )
            }
        }
    }
}
