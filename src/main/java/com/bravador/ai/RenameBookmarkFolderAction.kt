/*
 * Builds a callback that renames a bookmark folder in a coroutine on actions.coroutineScope.
 */
package com.bravador.ai

import kotlinx.coroutines.launch

private fun renameBookmarkFolderAction(
    actions: HomeWebBrowserSettingsActions,
): (String, String) -> Unit = { folderId, name ->
    actions.coroutineScope.launch {
        HomeWebBrowserSettingsActionsRenameBookmarkFolder(name, actions, folderId)
    }
}
