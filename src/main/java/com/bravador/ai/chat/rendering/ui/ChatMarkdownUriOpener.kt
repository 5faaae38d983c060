/*
 * Forwards each opened URI to the callback the state currently holds, so the newest callback is
 * used.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.State
import androidx.compose.ui.platform.UriHandler

class ChatMarkdownUriOpener(
    val currentOnOpenWebUrl: State<(String) -> Unit>
) : UriHandler {
    override fun openUri(uri: String) {
        currentOnOpenWebUrl.value.invoke(uri)
    }
}
