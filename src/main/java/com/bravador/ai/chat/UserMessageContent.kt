package com.bravador.ai.chat

import android.util.Patterns
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.bravador.ai.chat.ChatMessageStatusUtils.referencePreviewKind

// Written from its caller (the share selection's question bubble, ChatShareSelectionContentKt.ShareUserBubble).

/** A question's attached images (references that preview as an image). */
internal fun imageAttachments(references: List<ChatReference>): List<ChatReference> =
    references.filter { it.referencePreviewKind() == ChatReferencePreviewKind.Image }

/** A question's attached documents (references that preview as a document). */
internal fun fileAttachments(references: List<ChatReference>): List<ChatReference> =
    references.filter { it.referencePreviewKind() == ChatReferencePreviewKind.Document }

/**
 * A question's content inside its blue bubble: the skill it was sent with (its label), the text the user typed (a
 * web address in it is a link to [onLinkClick]), its images as thumbnails and its documents by name.
 */
@Composable
internal fun UserMessageContent(
    text: String,
    skill: ChatPromptSkill?,
    images: List<ChatReference>,
    files: List<ChatReference>,
    onLinkClick: (String) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (images.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                images.forEach { image ->
                    AsyncImage(
                        model = findUrl(image),
                        contentDescription = image.title,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)),
                    )
                }
            }
        }
        files.forEach { Text(it.title, color = Color.White, fontSize = 13.sp) }
        if (skill != null || text.isNotBlank()) {
            val linked = buildAnnotatedString {
                skill?.let { withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(it.label + " ") } }
                var start = 0
                val matcher = Patterns.WEB_URL.matcher(text)
                while (matcher.find()) {
                    append(text.substring(start, matcher.start()))
                    val url = matcher.group()
                    withLink(LinkAnnotation.Clickable(url, TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline))) { onLinkClick(url) }) {
                        append(url)
                    }
                    start = matcher.end()
                }
                append(text.substring(start))
            }
            Text(linked, color = Color.White, fontSize = 16.sp, lineHeight = 25.sp)
        }
    }
}
