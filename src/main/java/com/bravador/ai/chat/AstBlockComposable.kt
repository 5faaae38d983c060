/*
 * Renders one markdown node as a composable that takes text measure parameters. When the planner
 * returns image blocks, they go in a full-width column spaced 8dp apart: images are drawn
 * directly, and text blocks go through the same inline-paragraph call used otherwise. When it
 * returns null, the whole node is drawn in that single call. Line height is 28 scaled by scale, so
 * 1.5 gives 42.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.rendering.policy.ChatMarkdownImageBlock
import com.bravador.ai.chat.rendering.policy.ChatMarkdownTextBlock
import com.bravador.ai.chat.rendering.policy.ChatMarkdownRenderPlanner
import com.bravador.ai.chat.rendering.ui.ChatMarkdownBlockImage
import markdown.MarkdownNode

internal class AstBlockComposable(
    private val content: MarkdownNode,
    private val state: ChatMarkdownAstBlockComposer,
    private val scale: Float,
    private val style: com.halilibo.richtext.ui.RichTextScope,
) : @Composable (ChatTextMeasureParams) -> Unit {

    @Composable
    override fun invoke(params: ChatTextMeasureParams) {
        val imageBlocks = ChatMarkdownRenderPlanner.collectImageBlocks(content)
        // Only null selects the single-paragraph path; an empty list still takes this branch and
        // draws an empty column.
        if (imageBlocks != null) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                imageBlocks.forEach { block ->
                    when (block) {
                        is ChatMarkdownImageBlock -> {
                            ChatMarkdownBlockImage(
                                block.model.title,
                                block.model.imageUrl,
                                null,
                            )
                        }
                        is ChatMarkdownTextBlock -> inlineParagraphLineHeight(
                            node = content,
                            state = state.linkFaviconTracker,
                            lineHeight = 28f * scale,
                            renderer = ChatComposeLambda6(style, block, state, params, 2),
                        )
                    }
                }
            }
            // Without this return the node would also be drawn a second time by the call below.
            return
        }
        inlineParagraphLineHeight(
            node = content,
            state = state.linkFaviconTracker,
            lineHeight = 28f * scale,
            renderer = ChatComposeLambda6(style, state, content, params, 3),
        )
    }
}
