/*
 * Routes every URI that Compose asks to open into the onOpenWebUrl callback, unchanged.
 */
package com.bravador.ai.chat

import androidx.compose.ui.platform.UriHandler
import navigation.ValueCallback2

internal class ChatMarkdownUriHandler(
    private val onOpenWebUrl: ValueCallback2
) : UriHandler {
    override fun openUri(uri: String) {
        onOpenWebUrl(uri)
    }
}
