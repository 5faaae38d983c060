/*
 * Saves the one settings value captured at construction through the browser sync actions. The
 * suspend invoke takes a coroutine scope but passes only the stored settings on.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.home.webbrowser.WebBrowserSyncSettings
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions
import kotlinx.coroutines.CoroutineScope

internal class SaveBrowserSyncSettings(
    private val browserSyncActions: HomeV2BrowserSyncActions,
    private val syncSettings: WebBrowserSyncSettings,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        browserSyncActions.saveBrowserSyncSettings(syncSettings)
    }
}
