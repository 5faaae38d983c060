/*
 * Builds the two-item floating menu for a bookmark: an item with the Edit icon and a destructive
 * item with the Delete icon, split by a divider. Each item's click handler is an action object
 * built from the bookmark and the shared states passed into the class.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.bravador.ai.auth.carrier.ctcc.CtccCompletionAction
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import menu.FloatingMenuDivider
import menu.FloatingMenuItem

class BookmarkContextMenuContent(
    private val nameState: MutableState<String>,
    private val bookmark: HomeWebBrowserBookmarkItem,
    private val titleState: MutableState<String>,
    private val urlState: MutableState<String>,
    private val onBeforeDelete: (Int) -> Unit,
    private val onAfterDelete: (Int) -> Unit,
    private val isMenuOpen: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.invoke() {
        // remember keeps one handler instance across recompositions and rebuilds it only when
        // nameState, bookmark or titleState changes.
        FloatingMenuItem(
            text = "重命名",
            icon = BravadorFloatingMenuIconKind.Edit,
            onClick = remember(nameState, bookmark, titleState) {
                ChatPageDisposeAction(bookmark, nameState, isMenuOpen, titleState, 0)
            },
        )
        FloatingMenuDivider()
        // This item is flagged destructive, unlike the first one, and its handler is cached the
        // same way under its own list of keys.
        FloatingMenuItem(
            text = "删除",
            icon = BravadorFloatingMenuIconKind.Delete,
            onClick = remember(nameState, urlState, bookmark, onBeforeDelete, onAfterDelete) {
                CtccCompletionAction(bookmark, 2, nameState, urlState)
            },
            destructive = true,
        )
    }
}
