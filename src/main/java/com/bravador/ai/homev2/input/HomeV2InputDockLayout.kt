/*
 * Lays out the bottom input dock in a full-width, centred box. It reports the box's size through
 * captureTransparentInput and passes the dock's global position to a remembered
 * LayoutOffsetCallback, which is built from the bottom footer inset, the tracking flag and
 * updateAttachmentMenuOffset. In the non-compact layout the dock is padded by footerInsets, by
 * 16dp on each side and by 18dp below; the compact layout drops all three. With showBranding, a
 * branding line is stacked under the dock in a column.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ChatScreenActions

@Composable
fun HomeV2InputDockLayout(
    modifier: Modifier,
    captureTransparentInput: (IntSize) -> Unit,
    updateAttachmentMenuOffset: (Offset) -> Unit,
    compactLayout: Boolean,
    showAttachmentMenu: Boolean,
    footerInsets: WindowInsets = WindowInsets.navigationBars,
    trackDockPosition: Boolean,
    showBranding: Boolean,
    isNarrowLayout: Boolean,
    dock: @Composable (Modifier) -> Unit,
) {
    val density = LocalDensity.current
    // The bottom inset is converted to whole pixels with the current density, so an inset change
    // can act as a remember key.
    val footerInsetsBottom = footerInsets.getBottom(density)
    // This serves as the dock's bottom padding without branding, and as the minimum height of the
    // branding box with branding.
    val dockPadding = if (compactLayout) 0.dp else 18.dp
    Box(
        modifier = modifier
            .fillMaxWidth()
            .onSizeChanged { captureTransparentInput(it) },
        contentAlignment = Alignment.Center,
    ) {
        // The callback object is rebuilt only when one of these three keys changes, so
        // onGloballyPositioned receives a stable reference between recompositions.
        val updateModifier = remember(
            footerInsetsBottom,
            trackDockPosition,
            updateAttachmentMenuOffset,
        ) {
            LayoutOffsetCallback(
                footerInsetsBottom,
                trackDockPosition,
                updateAttachmentMenuOffset,
            )
        }
        // Because the insets padding comes before onGloballyPositioned, the reported coordinates
        // exclude the inset but include the 16dp horizontal padding and anything added after it.
        val dockModifier = Modifier
            .then(
                if (compactLayout) {
                    Modifier
                } else {
                    Modifier.windowInsetsPadding(footerInsets)
                },
            )
            .onGloballyPositioned(updateModifier::invoke)
            .padding(horizontal = if (compactLayout) 0.dp else 16.dp)
        if (!showBranding) {
            // The bottom padding is appended after the horizontal padding, so it lies inside the
            // positioned area.
            dock(dockModifier.padding(bottom = dockPadding))
        } else {
            // The column takes dockModifier, so the tracked position covers the dock and the
            // branding together; the dock itself gets a bare Modifier.
            Column(
                modifier = dockModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                dock(Modifier)
                // In compact layout dockPadding is 0dp, so the box height is just the text line
                // plus 8dp above and below.
                Box(
                    modifier = Modifier
                        .heightIn(min = dockPadding)
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Both branches use the same font size and line height, so narrow and wide
                    // layouts give the box the same height.
                    if (isNarrowLayout) {
                        // Invisible and hidden from accessibility, but still takes up its space.
                        Text(
                            "\u5185\u5bb9\u7531 Acme \u751f\u6210",
                            color = ChatScreenActions.paletteColor(0, 1),
                            fontSize = 9.5.sp,
                            lineHeight = 12.sp,
                            modifier = Modifier
                                .alpha(0f)
                                .clearAndSetSemantics { },
                        )
                    } else {
                        Text(
                            "\u5185\u5bb9\u7531 Acme \u751f\u6210",
                            color = ChatScreenActions.paletteColor(0, 1),
                            fontSize = 9.5.sp,
                            lineHeight = 12.sp,
                        )
                    }
                }
            }
        }
    }
}
