/*
 * Draws a full-size Mermaid page from the stored state and color once invoked with a Composer,
 * passing borderWidth on as the maximum height.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class MermaidStaticDetailContent(
    val state: ChatMarkdownMermaidRenderKey,
    val color: Long,
    val borderWidth: Float,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // remember keeps one ChatLambdas(13) instance across recompositions.
        runComposable(p1 as Composer) {
            renderMermaidPage(
                state,
                color,
                Modifier.fillMaxSize(),
                remember { ChatLambdas(13) },
                maxHeight = borderWidth,
            )
        }
        return Unit
    }
}
