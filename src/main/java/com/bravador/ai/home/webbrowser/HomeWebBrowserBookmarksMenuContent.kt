/*
 * Returns a composable lambda for a BoxScope that shows one bookmark as a settings bookmark item
 * filling the box, with an empty open action and null for onToggleFavorite.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

fun HomeWebBrowserBookmarksMenuContent(
    bookmark: BrowserBookmarkEntity,
    label: String
): @Composable BoxScope.() -> Unit = {
    HomeWebBrowserSettingsBookmarkItem(
        bookmark,
        label,
        onOpenBookmark = {},
        onToggleFavorite = null,
        modifier = Modifier.fillMaxSize()
    )
}
