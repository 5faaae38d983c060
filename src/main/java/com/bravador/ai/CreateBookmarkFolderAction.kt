/*
 * Builds a callback that creates a bookmark folder in a coroutine on actions.coroutineScope.
 */
package com.bravador.ai

import kotlinx.coroutines.launch

private fun createBookmarkFolderAction(
    actions: HomeWebBrowserSettingsActions,
): (String, String) -> Unit = { name, parentId ->
    actions.coroutineScope.launch {
        HomeWebBrowserSettingsActionsCreateBookmarkFolder(parentId, actions, name)
    }
}
