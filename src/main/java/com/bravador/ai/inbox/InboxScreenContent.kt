/*
 * Shows either one message's detail or the inbox list, inside a full-size box padded above the
 * navigation bar. Detail is shown only when a message is given and the store's session has not
 * expired; in every other case the list is shown. The list sits under a saved-state key, and links
 * opened from the detail view go through openLink, which either sets the web preview URL or raises
 * the link error flag.
 */
package com.bravador.ai.inbox

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import java.net.URI

@Composable
internal fun InboxScreenContent(
    message: InboxMessage?,
    store: InboxStore,
    navigation: InboxNavigationState,
    linkError: MutableState<Boolean>,
    webPreviewUrl: MutableState<String?>,
    saveableStateHolder: SaveableStateHolder,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    selectedCategory: MutableState<String?>,
    scope: CoroutineScope,
    lastError: MutableState<InboxLoadFailure?>,
) {
    Box(
        modifier = Modifier.fillMaxSize().navigationBarsPadding(),
        propagateMinConstraints = false,
    ) {
        // An expired session falls back to the list even while a message is selected.
        if (message != null && !store.sessionExpired) {
            InboxDetailContent(
                message = message,
                actionError = store.actionError,
                linkError = linkError.value,
                onBack = remember(navigation) {
                    { navigation.clear() }
                },
                onOpenWeb = remember(linkError, webPreviewUrl) {
                    { url: String -> openLink(url, webPreviewUrl, linkError) }
                },
            )
        } else {
            // The fixed "list" key lets the list's saveable state be restored when it returns
            // after the detail view.
            saveableStateHolder.SaveableStateProvider("list") {
                InboxListContent(
                    store = store,
                    onRefresh = onRefresh,
                    onLoadMore = onLoadMore,
                    selectedCategory = selectedCategory,
                    linkError = linkError,
                    navigation = navigation,
                    scope = scope,
                    lastError = lastError,
                )
            }
        }
    }
}

private fun openLink(
    url: String,
    webPreviewUrl: MutableState<String?>,
    linkError: MutableState<Boolean>,
) {
    val opened = runCatching {
        val uri = URI(url.trim())
        // Only https URIs with a non-blank host and no user info are accepted.
        require(
            uri.scheme.equals("https", ignoreCase = true) &&
                !uri.host.isNullOrBlank() &&
                uri.userInfo == null,
        )
        // Non-ASCII characters are percent-encoded in the returned string.
        uri.toASCIIString()
    }.getOrNull()
    // The flag is only ever set here, never cleared.
    if (opened == null) linkError.value = true
    else webPreviewUrl.value = opened
}
