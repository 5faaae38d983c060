/*
 * Builds composable content lambdas for a card and for a lazy list item. The card lambda reads the
 * enclosing BoxWithConstraints width and the font scale to choose between a stacked column and a
 * single row. Both layouts reuse the same label and action button. The list item lambda hands
 * every argument straight to the date group section.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.bravador.ai.tabbitspace.BravadorSpaceDateGroup
import com.bravador.ai.tabbitspace.BravadorSpaceDateGroupSection

/**
 * Returns a lambda instead of drawing directly, so it must run inside BoxWithConstraints, whose
 * scope supplies maxWidth; the lambda captures all parameters.
 */
internal fun HomeWebBrowserMagicCardContent(
    group: String,
    items: String,
    title: String,
    subtitle: String,
    footer: String,
    hint: String,
    isSelected: Boolean,
    badgeCount: Int?,
    isMultiSelect: Boolean,
    onAction: () -> Unit,
    onSecondaryAction: () -> Unit
): @Composable BoxWithConstraintsScope.() -> Unit = {
    // Narrow cards or large font scales stack the label above the actions.
    val compactCard = maxWidth < 320.dp ||
        LocalDensity.current.fontScale * 100f >= 125f

    if (compactCard) {
        // Worked case: a fontScale of 1.25 gives 125, which meets the threshold, so this stacked
        // branch runs even on a 400dp card. At 1.2 on that card, the row is used.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The label spans the full width with compactSubtitle false, since it has its own
            // line.
            HomeWebBrowserMagicCardLabel(
                group = group,
                items = items,
                title = title,
                subtitle = subtitle,
                badgeCount = badgeCount,
                compactSubtitle = false,
                onClick = onAction,
                modifier = Modifier.fillMaxWidth()
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Runs only for a positive count; a null or zero count leaves just the spacer and
                // button.
                badgeCount?.takeIf { it > 0 }?.magicForkCount()
                // The weighted spacer pushes the action button to the row's trailing edge.
                Spacer(modifier = Modifier.weight(1f))
                HomeWebBrowserMagicActionButton(
                    footer = footer,
                    isSelected = isSelected,
                    isMultiSelect = isMultiSelect,
                    onSecondaryAction = onSecondaryAction,
                    hint = hint
                )
            }
        }
    } else {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Weight 1f lets the label fill the width left after the button, with a compact
            // subtitle.
            HomeWebBrowserMagicCardLabel(
                group = group,
                items = items,
                title = title,
                subtitle = subtitle,
                badgeCount = badgeCount,
                compactSubtitle = true,
                onClick = onAction,
                modifier = Modifier.weight(1f)
            )
            HomeWebBrowserMagicActionButton(
                footer = footer,
                isSelected = isSelected,
                isMultiSelect = isMultiSelect,
                onSecondaryAction = onSecondaryAction,
                hint = hint
            )
        }
    }
}

/**
 * Arguments are passed by position, so their order must match BravadorSpaceDateGroupSection's
 * parameter order.
 */
internal fun BravadorSpaceDateGroupItemContent(
    group: BravadorSpaceDateGroup,
    items: List<Any?>,
    onItemClick: (Any?) -> Unit,
    onItemLongClick: (Any?) -> Unit,
    onItemAction: (Any?) -> Unit,
    onItemMore: (Any?) -> Unit,
    selectionMode: Boolean,
    selectedIds: Set<Any?>,
    expandedIds: Set<Any?>,
    showActions: Boolean,
    onSelectionChange: (Any?) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    BravadorSpaceDateGroupSection(
        group,
        items,
        onItemClick,
        onItemLongClick,
        onItemAction,
        onItemMore,
        selectionMode,
        selectedIds,
        expandedIds,
        showActions,
        onSelectionChange
    )
}
