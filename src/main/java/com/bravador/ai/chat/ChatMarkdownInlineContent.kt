/*
 * Builds the inline-content pieces used when rendering chat markdown: an image that hands taps to
 * the chat image click handler, a link favicon kept out of text selection, and a skill-selection
 * callback. The two composable factories return lambdas that read composition locals only when
 * invoked inside composition.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Density
import coil3.compose.AsyncImage
import com.bravador.ai.chat.skills.ChatSkillIconPresentation
import com.bravador.ai.chat.skills.SkillReference

/**
 * The image reference is remembered per url and alt pair. When buildImageReference yields null,
 * the image still loads, but clicking is disabled. A blank alt falls back to a fixed content
 * description.
 */
internal fun chatMarkdownInlineImageContent(
    url: String,
    alt: String
): @Composable Density.(String) -> Unit = {
    val onImageClick = LocalChatImageClickHandler.current
    val image = remember(url, alt) { buildImageReference(url, alt) }
    AsyncImage(
        model = url,
        contentDescription = alt.ifBlank { "图片" },
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                enabled = image != null,
                role = Role.Button,
                onClick = { image?.let(onImageClick) }
            ),
        contentScale = ContentScale.Inside
    )
}

internal fun chatMarkdownLinkFaviconInlineContent(
    faviconUrl: String,
    linkUrl: String
): @Composable Density.(String) -> Unit = {
    // The favicon sits inside selectable text but must not be selectable itself.
    DisableSelection {
        ChatMarkdownLinkFavicon(faviconUrl = faviconUrl, linkUrl = linkUrl)
    }
}

/**
 * Clears pendingSkillQuery before forwarding, so onSkillSelected already observes the query as
 * null.
 */
internal fun chatSkillSelectionHandler(
    onSkillSelected: (String, String, ChatSkillIconPresentation, SkillReference?) -> Unit,
    pendingSkillQuery: MutableState<String?>
): (String, String, ChatSkillIconPresentation, SkillReference?) -> Unit = { id, title, icon, reference ->
    pendingSkillQuery.value = null
    onSkillSelected(id, title, icon, reference)
}
