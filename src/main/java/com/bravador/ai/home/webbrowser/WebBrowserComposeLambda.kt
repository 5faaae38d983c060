/*
 * Factories that return composable lambdas bound to a receiver scope (ColumnScope, RowScope,
 * BoxScope, LazyItemScope), so callers can pass them straight into slot parameters. Each lambda
 * captures its arguments and emits UI only when it is invoked during composition. Several
 * factories only forward the given content under the receiver the slot needs.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.skills.SkillScript
import com.bravador.ai.themedColor

// Body of the download "more" bottom sheet.
internal fun downloadMoreSheetContent(
    content: @Composable () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    content()
}

// Label of the enable/disable button on the script detail page.
internal fun scriptToggleButtonLabel(
    script: SkillScript,
): @Composable RowScope.() -> Unit = {
    Text(if (script.isEnabled) "\u505c\u7528" else "\u542f\u7528")
}

/**
 * Returns a new lambda of the same type that just calls content inside the caller's ColumnScope.
 */
internal fun settingsIconMenuContent(
    content: @Composable ColumnScope.() -> Unit,
): @Composable ColumnScope.() -> Unit = {
    content()
}

// Row of the recent tabs list; tapping it opens the item.
internal fun recentTabRow(
    onOpenItem: (HomeWebBrowserHistoryItem) -> Unit,
): @Composable (HomeWebBrowserHistoryItem) -> Unit = { item ->
    SettingsListRow(
        null,
        { HistoryItemLeadingIcon(item) },
        item.title,
        item.url,
        "",
        { onOpenItem(item) },
        null,
        null,
        450,
        13,
        400,
        themedColor("#7D8490", "#8A8F98").copy(alpha = 0.78f),
        70,
        0,
        0,
        0,
        0,
        false,
        null,
        false,
        null,
    )
}

// Preview of a history entry shown inside its context menu.
internal fun historyItemContextMenuPreview(
    item: HomeWebBrowserHistoryItem,
): @Composable BoxScope.() -> Unit = {
    HistoryItemRow(item, false, false, {}, null, Modifier.fillMaxSize())
}

/**
 * Builds a full-width button 56dp tall with a 28dp corner radius. That radius is half the height,
 * which makes a pill shape. onClear runs directly on click, with no confirmation step here.
 * content is typed RowScope because Button lays out its content in a row.
 */
internal fun clearDataButtonItem(
    onClear: () -> Unit,
    content: @Composable RowScope.() -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    Button(
        onClick = onClear,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(56.dp),
        shape = RoundedCornerShape(28.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = themedColor("#FF3B30", "#FF3B30"),
            contentColor = Color.White,
        ),
        content = content,
    )
}
