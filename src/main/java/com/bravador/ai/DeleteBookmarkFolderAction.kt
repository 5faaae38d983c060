/*
 * Builds a callback that deletes a bookmark folder by id in a coroutine on actions.coroutineScope.
 */
package com.bravador.ai

import kotlinx.coroutines.launch

private fun deleteBookmarkFolderAction(
    actions: HomeWebBrowserSettingsActions,
): (String) -> Unit = { folderId ->
    actions.coroutineScope.launch {
        HomeWebBrowserSettingsActionsDeleteBookmarkFolder(actions, folderId)
    }
}
