/*
 * Resolves a display title for a reply source in the background and keeps it in Compose state
 * keyed by the url, so the caller first gets null and recomposes once the lookup returns.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
private fun rememberSourceTitle(source: ChatReplySource): String? {
    // The title state resets and the lookup restarts only when the url
    // changes.
    val resolvedTitle = remember(source.url) { mutableStateOf<String?>(null) }

    LaunchedEffect(source.url) {
        resolveSourceTitle(source = source, resolvedTitle = resolvedTitle)
    }

    return resolvedTitle.value
}

private suspend fun resolveSourceTitle(
    source: ChatReplySource,
    resolvedTitle: MutableState<String?>
) {
    // An existing title is kept, and a null lookup result leaves the state null.
    if (resolvedTitle.value == null) {
        resolvedTitle.value = ChatSourceTitleResolver.resolveTitle(source.url)
    }
}
