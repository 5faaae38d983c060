/*
 * Renders an ordered Markdown list as a two-column custom layout, with one marker per item in a
 * left column and each item body beside it. Row spacing, margins and the marker decorator come
 * from the rich-text paragraph style, with fixed fallbacks when the style lacks them. The nesting
 * level travels through a composition local, so each item body sees a level one higher than its
 * own list.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.sp
import com.halilibo.richtext.ui.a0_2
import com.halilibo.richtext.ui.b_2
import com.halilibo.richtext.ui.RichTextScope
import com.halilibo.richtext.ui.RichTextStyle
import com.halilibo.richtext.ui.n0_2
import markdown.MarkdownNode

/**
 * Nesting depth seen by an ordered list: a top-level list reads the default 1, and each list
 * provides its own level plus one to its item bodies.
 */
internal val LocalOrderedListLevel: ProvidableCompositionLocal<Int> = compositionLocalOf { 1 }

@Composable
internal fun RichTextScope.ChatMarkdownOrderedList(
    items: List<MarkdownNode>,
    startIndex: Int,
    visitChildren: @Composable (MarkdownNode) -> Unit,
) {
    // An empty list emits nothing, so the layout never measures zero rows.
    if (items.isEmpty()) return
    val currentListNestingLevel = LocalOrderedListLevel.current
    val textStyle = n0_2.b(this)
    val paragraphStyle = textStyle.c
    val paragraphSpacing = paragraphStyle?.c ?: 8.sp
    val spaceBefore = paragraphStyle?.a ?: 0.sp
    val spaceAfter = paragraphStyle?.b ?: 8.sp
    val density = LocalDensity.current
    val startMarginPx = with(density) { spaceBefore.toDp() }
    val endMarginPx = with(density) { spaceAfter.toDp() }
    val listMargin = Modifier.padding(start = startMarginPx, end = endMarginPx)
    // The gap between rows is converted to pixels inside the measure policy and also keys its
    // remember.
    val numberSep = with(density) { paragraphSpacing.toDp() }
    // The style's own decorator wins when present; otherwise a fallback decorator is built from
    // fixed per-level rules.
    val itemDecoratorProvider = paragraphStyle?.d?.invoke(this) ?: a0_2.d(
        this,
        { 0 },
        { level -> level },
        { level -> level },
        { level ->
            when (level) {
                0, 1, 4, 5 -> 1
                2, 3, 6, 7 -> 2
                else -> 3
            }
        },
    )

    // Children are one marker per item followed by the item bodies; each marker sits beside its item.
    val measurePolicy = remember(items, numberSep) {
        // Measurables arrive with all markers first, so take and drop by items.size split them
        // into the two columns; this depends on the content block emitting markers before bodies.
        MeasurePolicy { measurables, constraints ->
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            // Markers are measured with no minimum size, so the widest one sets the column width,
            // for example 24px.
            val markerPlaceables = measurables.take(items.size).map { it.measure(looseConstraints) }
            val markerWidth = markerPlaceables.maxOfOrNull { it.width } ?: 0
            val contentConstraints = if (constraints.hasBoundedWidth) {
                // Bodies get the width left after the marker column, never negative: with maxWidth
                // 300 and a 24px column they get 276.
                looseConstraints.copy(maxWidth = (constraints.maxWidth - markerWidth).coerceAtLeast(0))
            } else {
                looseConstraints
            }
            val itemPlaceables = measurables.drop(items.size).map { it.measure(contentConstraints) }
            val spacingPx = numberSep.roundToPx()
            // Each row is as tall as its taller cell, and a missing marker or body counts as 0.
            val rowHeights = List(maxOf(markerPlaceables.size, itemPlaceables.size)) { index ->
                maxOf(
                    markerPlaceables.getOrNull(index)?.height ?: 0,
                    itemPlaceables.getOrNull(index)?.height ?: 0,
                )
            }
            // Gaps sit only between rows: heights 20, 30 and 25 with an 8px gap give 75 + 16 = 91,
            // and a single row adds no gap.
            val contentHeight = rowHeights.sum() + spacingPx * (rowHeights.size - 1).coerceAtLeast(0)
            val contentWidth = markerWidth + (itemPlaceables.maxOfOrNull { it.width } ?: 0)
            // The reported size is clamped into the incoming constraints even when the rows need
            // more.
            layout(constraints.constrainWidth(contentWidth), constraints.constrainHeight(contentHeight)) {
                var y = 0
                rowHeights.forEachIndexed { index, rowHeight ->
                    markerPlaceables.getOrNull(index)?.placeRelative(0, y)
                    // Every body starts at the marker column's width, so their left edges line up;
                    // placeRelative mirrors both columns in right-to-left layouts.
                    itemPlaceables.getOrNull(index)?.placeRelative(markerWidth, y)
                    y += rowHeight + spacingPx
                }
            }
        }
    }
    Layout(
        content = {
            // List markers are kept out of text selection.
            DisableSelection {
                items.indices.forEach { index ->
                    Box(modifier = listMargin) {
                        // Markers are numbered from startIndex, so a list starting at 3 with three
                        // items gets 3, 4 and 5.
                        itemDecoratorProvider.a(currentListNestingLevel, startIndex + index)
                    }
                }
            }
            for (item in items) {
                b_2.a(style = RichTextStyle.a(textStyle, paragraphSpacing)) {
                    // Item bodies see the next nesting level, so a list nested inside them renders
                    // one level deeper.
                    CompositionLocalProvider(LocalOrderedListLevel provides currentListNestingLevel + 1) {
                        visitChildren(item)
                    }
                }
            }
        },
        modifier = Modifier,
        measurePolicy = measurePolicy,
    )
}
