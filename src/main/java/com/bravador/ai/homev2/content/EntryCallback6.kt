/*
 * Turns openHtmlWebPreview into a two-string callback that uses the bridge and the web preview
 * route.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatTextSource

internal class EntryCallback6(
    private val bridge: HomeV2ChatContentBridge,
    private val webPreviewRoute: MutableState<ChatTextSource?>
) : Function2<String, String, Unit> {
    /**
     * The first argument goes in as url and the second as title.
     */
    override fun invoke(
      text: String,
      referenceId: String
    ) = openHtmlWebPreview(
      bridge = bridge,
      webPreviewRoute = webPreviewRoute,
      url = text,
      title = referenceId,
    )
}
