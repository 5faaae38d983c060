package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.State
import androidx.compose.ui.platform.UriHandler

/**
 * Forwards each opened URI to the callback currently held in the State. The callback is read at
 * call time, so later updates take effect.
 */
private class ChatMarkdownUriHandler(
    private val currentOnOpenWebUrl: State<(String) -> Unit>
) : UriHandler {
    override fun openUri(uri: String) {
        currentOnOpenWebUrl.value.invoke(uri)
    }
}
