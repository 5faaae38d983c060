/*
 * Supplies one BrowserSuggestion's floating-menu entries, with Copy, Share and Delete icons
 * separated by dividers; only the last is marked destructive. Each onClick comes from a call to l
 * with a number and some values, wrapped in remember keyed on those same values, so the handler is
 * rebuilt only when one of them changes.
 */
package com.bravador.ai.home.webbrowser

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.l
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipboardManager
import app.ui.dialog.FloatingMenuDivider
import app.ui.dialog.FloatingMenuItem
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import navigation.ComposableContent

class ContextMenuContent(
    private val expandedState: MutableState<Boolean>,
    private val clipboardManager: ClipboardManager,
    private val menuHandler: BrowserSuggestion,
    private val context: Context,
    private val onDelete: (BrowserSuggestion) -> Unit
) : ComposableContent {
    @Composable
    override fun ColumnScope.invoke() {
        FloatingMenuItem(
            text = "复制链接", iconKind = BravadorFloatingMenuIconKind.Copy,
            onClick = remember(expandedState, clipboardManager, menuHandler) {
                l(menuHandler, 19, expandedState, clipboardManager)
            }
        )
        FloatingMenuDivider()
        FloatingMenuItem(
            text = "分享",
            iconKind = BravadorFloatingMenuIconKind.Share,
            onClick = remember(expandedState, context, menuHandler) {
                l(menuHandler, 20, expandedState, context)
            }
        )
        FloatingMenuDivider()
        FloatingMenuItem(
            text = "删除",
            iconKind = BravadorFloatingMenuIconKind.Delete,
            onClick = remember(expandedState, onDelete, menuHandler) {
                // Here onDelete is passed first and menuHandler third, while the remember keys
                // remain the same three values.
                l(onDelete, 21, menuHandler, expandedState)
            },
            destructive = true
        )
    }

}
