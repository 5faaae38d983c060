/*
 * Builds reusable Compose lambdas: one renders inline LaTeX, and one renders a pager page that
 * shows a single reference from the image preview state as a full-size image.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

internal object ComposeLambdaHolder {

    /**
     * The lambda ignores its String argument and always renders the latex captured when this
     * function was called.
     */
    fun latexInlineContent(latex: String): @Composable Density.(String) -> Unit = {
        ChatLatexRenderer.renderLatexInline(latex)
    }

    /**
     * state.references[index] throws if the pager index is outside the references list.
     */
    fun imagePreviewPage(state: ChatImagePreviewState): @Composable PagerScope.(Int) -> Unit = { index ->
        val reference = state.references[index]
        val title: String = reference.title
        val content: String = reference.content
        val sourceUrl: String? = reference.sourceUrl
        val source = sourceUrl ?: ""
        val path: String? = reference.path
        // First candidate that resolves to a usable image URL
        val encoded: String? = listOf(content, source, path ?: "", title).firstNotNullOfOrNull(ChatMessageStatusUtils::canonicalHttpUrl)
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // When no candidate resolves, the page shows only an empty centred box.
            if (encoded != null) {
                // A blank title falls back to a fixed label, so the image always has a content
                // description.
                val description = if (title.isBlank()) "相册" else title
                val scale = ChatScreenActions.toContentScale(ThemeColors.imageScale)
                AsyncImage(
                    model = encoded,
                    contentDescription = description,
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    contentScale = scale,
                )
            }
        }
    }
}
