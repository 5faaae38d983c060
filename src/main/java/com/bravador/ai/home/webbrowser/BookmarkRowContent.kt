/*
 * Renders one bookmark row and, while the caller-supplied selectedUrl state equals this row's id,
 * an anchored context menu beside it. Each layout pass records the row's window bounds in
 * anchorRect, and the dialog reads that rect to place itself. The menu content gets the same
 * MutableState holders this class receives, so writes made inside the menu reach the caller's
 * state. Clearing selectedUrl closes the menu.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import com.bravador.ai.StateAction
import com.bravador.ai.auth.carrier.ctcc.CtccCompletionAction
import dialog.AnchoredContextMenuDialog
import java.net.URI
import java.util.Locale

class BookmarkRowContent(
    val bookmark: HomeWebBrowserBookmarkItem,
    val onOpen: (HomeWebBrowserBookmarkItem) -> Unit,
    val onRemove: (HomeWebBrowserBookmarkItem) -> Unit,
    val menuState: MutableState<String>,
    val onEdit: (Int) -> Unit,
    val onMove: (Int) -> Unit,
    val selectedUrl: MutableState<String>,
    val anchorState: MutableState<String>,
    val dragState: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        val row = bookmark
        val isFolder = row.isFolder
        val rowUrl = row.url
        // Links are always removable, and folders only when they are not permanent, so a permanent
        // folder gets no remove action.
        val isRemovable = !isFolder || !row.isPermanentFolder
        // Folders show their item count; links show their host without the "www." prefix.
        val subtitle = if (isFolder) {
            // Formats with the default locale, so a childCount of 5 gives "5 项".
            String.format(Locale.getDefault(), "%d 项", row.childCount)
        } else {
            runCatching { URI(rowUrl).host.orEmpty().removePrefix("www.") }.getOrDefault("").ifBlank { rowUrl }
        }
        // Keyed on row.id, so a row with a new id starts again from Rect.Zero. That value stays
        // until the first layout callback fills it in.
        val anchorRect = remember(row.id) { mutableStateOf(Rect.Zero) }
        // Remembered against the row and both callbacks, so the click action is rebuilt only when
        // one of them changes.
        val open = remember(row, onOpen, onRemove) { CtccCompletionAction(row, 3, onOpen, onRemove) as () -> Unit }
        Box(modifier = Modifier.fillMaxWidth()) {
            bookmarkRow(
                row = row,
                subtitle = subtitle,
                onClick = open,
                onRemove = if (isRemovable) remember(selectedUrl, row) { StateAction(9, row, selectedUrl) as () -> Unit } else null,
                modifier = Modifier.onGloballyPositioned { anchorRect.value = it.boundsInWindow() },
            )
            // Compares the selection with row.id, not with the row's URL, despite the state's
            // name.
            if (selectedUrl.value == row.id) {
                // Dismissing the dialog writes an empty string to selectedUrl, which fails the id
                // check above and removes the menu on the next recomposition.
                AnchoredContextMenuDialog(
                    anchorRect = anchorRect.value,
                    2,
                    onDismiss = { selectedUrl.value = "" },
                    dropdownContent = {
                        HomeWebBrowserBookmarksMenuContent(
                            row = row,
                            subtitle = subtitle,
                        )
                    },
                    dialogContent = {
                        BookmarkContextMenuContent(
                            nameState = selectedUrl,
                            bookmark = row,
                            titleState = anchorState,
                            urlState = menuState,
                            onBeforeDelete = onEdit,
                            onAfterDelete = onMove,
                            isMenuOpen = dragState,
                        )
                    },
                )
            }
        }
    }
}
