/*
 * Builds a callback that deletes one history item by id in a coroutine on actions.coroutineScope.
 */
package com.bravador.ai

import kotlinx.coroutines.launch

private fun deleteHistoryAction(
    actions: HomeWebBrowserSettingsActions,
): (String) -> Unit = { itemId ->
    actions.coroutineScope.launch {
        HomeWebBrowserSettingsActionsDeleteHistory(actions, itemId)
    }
}
