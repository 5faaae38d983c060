/*
 * Renders the parts of a multi-model reply group in the chat list: a header row per model, and
 * body entries that stack one model's reply segments into a single card. Each body is one tile of
 * that card. isFirstBody and isLastBody decide its rounded corners and outer padding, so
 * consecutive bodies join seamlessly. Body callbacks are rewritten to target the group's parent
 * message. A reply footer and follow-up insight chips appear only when parallel actions are
 * enabled for that message. Both entry composables read the model profile store, remembered per
 * context.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chatlist.MultiModelBlockSegment
import chat.render.MultiModelBody
import chatlist.MultiModelBodyContent
import chatlist.MultiModelBodyFailed
import chatlist.MultiModelBodyLoading
import chatlist.MultiModelFooterSegment
import chat.render.MultiModelHeader
import com.bravador.ai.R
import com.bravador.ai.ThemeColors
import com.bravador.ai.chat.ChatColors
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageStatusUtils
import com.bravador.ai.chat.ChatModelIcon
import com.bravador.ai.chat.ChatParallelInsightKind
import com.bravador.ai.chat.ChatStatusBlock
import com.bravador.ai.chat.multichat.MultiChatBubbles
import com.bravador.ai.chat.multichat.MultiChatMessageSemanticsPolicy
import com.bravador.ai.chat.multichat.MultiChatModelProfileStore
import com.bravador.ai.chat.rendering.policy.ChatAssistantBubblePart

private suspend fun chatMultiModelAuditPublish(
    messageId: String,
    previewLabel: String,
): Nothing {
    error("Publishing is unavailable in UI audit fixtures")
}

private suspend fun chatMultiModelAuditNone(
    conversationId: String,
): Any? {
    return null
}

@Composable
fun ChatMultiModelBodyEntryContent(
    entry: MultiModelBody,
    callbacks: ChatMessageListEntryCallbacks,
) {
    val context = LocalContext.current
    // Keyed on context, so the store lookup is not repeated on every recomposition.
    val store = remember(context) { MultiChatModelProfileStore.getInstance(context) }
    // A custom background image switches the bubble and the chips to an opaque themed fill.
    val hasBackgroundImage = store.backgroundImage.value != null
    val message = entry.descriptor.message
    val subMessageId = entry.group.subMessageId
    val parallelActionsEnabled = callbacks.parallelActionsEnabled(message)
    // Checked against the sub messages of the group's descriptor message, and handed to the
    // footer.
    val groupHasSubMessage = MultiChatMessageSemanticsPolicy.hasMatchingSubMessage(
        message = message,
        key = entry.group.key,
        subMessages = entry.group.descriptor.message.subMessages,
    )
    // Message actions stay off while the parent message is still generating.
    val messageActionsEnabled = callbacks.messageActionsEnabled && !message.generating
    // A footer needs both a sub message id to act on and parallel actions enabled. Otherwise null
    // is passed and the renderer gets no footer.
    val footer: (@Composable () -> Unit)? = if (subMessageId != null && parallelActionsEnabled) {
        {
            ChatMultiModelReplyFooter(
                groupHasSubMessage,
                hasBackgroundImage,
                callbacks,
                message,
                subMessageId,
            )
        }
    } else {
        null
    }
    // The body content acts on the group's parent message, not on its own segment.
    val bodyCallbacks = callbacks.copy(
        subMessageIdProvider = { _ -> subMessageId.takeIf { parallelActionsEnabled } },
        onOpenSources = null,
        onCopy = { _ -> callbacks.onCopy(message) },
        onShare = { _ -> callbacks.onShare(message) },
        onRetry = { _ -> callbacks.onRetry(message) },
        onSelectVersion = { _, versionKey, index ->
            callbacks.onSelectVersion(entry.descriptor.message, versionKey, index)
        },
        onQuote = { _, text -> callbacks.onQuote(message, text) },
        parallelActionsEnabled = { _ -> callbacks.parallelActionsEnabled(message) },
        onDelete = { _ -> callbacks.onDelete(message) },
        onFeedback = { _, value -> callbacks.onFeedback(message, value) },
        onOpenLink = { _, url -> callbacks.onOpenLink(message, url) },
        onRegenerate = { _ -> callbacks.onRegenerate(entry.descriptor.message) },
        footer = footer,
        messageActionsEnabled = messageActionsEnabled,
    )
    // Only the first body rounds its top corners and only the last its bottom ones. Bodies A, B, C
    // therefore draw one card: A rounded on top, B square, C rounded below. A lone body is both
    // first and last and is rounded all round.
    val shape = RoundedCornerShape(
        topStart = if (entry.isFirstBody) 18.dp else 0.dp,
        topEnd = if (entry.isFirstBody) 18.dp else 0.dp,
        bottomEnd = if (entry.isLastBody) 18.dp else 0.dp,
        bottomStart = if (entry.isLastBody) 18.dp else 0.dp,
    )
    Column(Modifier.fillMaxWidth()) {
        // Gap between the header and the top of the card.
        if (entry.isFirstBody) Spacer(Modifier.height(6.dp))
        val body = entry.body
        // Only content bodies carry a segment; failed and loading bodies give null here, so
        // statusBlock is null too.
        val segment = (body as? MultiModelBodyContent)?.segment
        val statusBlock = (segment as? MultiModelBlockSegment)?.block as? ChatStatusBlock
        // A pending reply, or a block that is still in progress, is shown as a loading bubble.
        val showsLoading = body == MultiModelBodyLoading || statusBlock?.status?.inProgress == true
        // Footer segments get a test tag keyed by the group id.
        val isFooter = segment is MultiModelFooterSegment
        val bubbleColor = if (hasBackgroundImage) {
            ThemeColors.themedColor("#FFFFFF", "#252525")
        } else {
            ThemeColors.themedColor("#FAFAFB", "#303030")
        }
        // The loading bubble replaces the card tile for this entry, so it ignores the first/last
        // corner and padding layout.
        if (showsLoading) {
            ChatAssistantBubble(
                part = ChatAssistantBubblePart(
                    first = true,
                    last = true,
                    compact = true,
                    startsWithThought = false,
                ),
                bubbleColor = bubbleColor,
                content = { ChatAssistantLoadingIndicator() },
            )
        } else {
            // Top and bottom padding go only on the outer bodies, keeping the joins between inner
            // tiles flush.
            Box(
                Modifier
                    .fillMaxWidth()
                    .then(
                        if (isFooter) {
                            Modifier.testTag("group.reply.footer.${entry.group.id}")
                        } else {
                            Modifier
                        },
                    )
                    .clip(shape)
                    .background(bubbleColor)
                    .padding(
                        start = 14.dp,
                        top = if (entry.isFirstBody) 14.dp else 0.dp,
                        end = 14.dp,
                        bottom = if (entry.isLastBody) 14.dp else 0.dp,
                    ),
            ) {
                // The loading branch never draws here, because a loading body already took the
                // showsLoading path above.
                when (body) {
                    is MultiModelBodyContent -> MessageContentRenderer.render(
                        entry = body.segment,
                        callbacks = bodyCallbacks,
                    )
                    // A failed model shows a fixed red error line in place of content.
                    MultiModelBodyFailed -> Text(
                        text = "模型服务失败",
                        color = ThemeColors.themedColor("#CF4C44", "#CF4C44"),
                        fontSize = 12.sp,
                    )
                    MultiModelBodyLoading -> Unit
                }
            }
        }
        // Insight chips need the entry flagged for them, parallel actions on, and an insight
        // callback supplied.
        if (entry.showsParallelActions && parallelActionsEnabled) {
            val onGenerateParallelInsight = callbacks.onGenerateParallelInsight
            if (onGenerateParallelInsight != null) {
                ChatParallelInsightSuggestions(
                    message = message,
                    enabled = hasBackgroundImage,
                    onGenerate = { kind -> onGenerateParallelInsight(message, kind) },
                )
            }
        }
    }
}

@Composable
fun ChatMultiModelHeaderEntryContent(
    entry: MultiModelHeader,
    callbacks: ChatMessageListEntryCallbacks,
) {
    val context = LocalContext.current
    val store = remember(context) { MultiChatModelProfileStore.getInstance(context) }
    val key = entry.group.key
    val profile = store.getProfile(key)
    // The avatar reloads only when the nickname or avatarRevision changes, so profile edits
    // refresh it and other recompositions reuse it.
    val avatar = remember(profile.nickname, profile.avatarRevision) { store.loadAvatar(key) }
    Column(Modifier.fillMaxWidth()) {
        // A topSpacingDp of zero or less adds no spacer.
        if (entry.topSpacingDp > 0) Spacer(Modifier.height(entry.topSpacingDp.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The built-in model icon is the fallback when the store returns no custom avatar.
            if (avatar != null) {
                MultiChatBubbles.modelAvatar(
                    key = key,
                    size = 16.dp,
                    avatar = avatar,
                    onClick = null,
                )
            } else {
                ChatModelIcon(
                    modelKey = key,
                    size = 16.dp,
                    enabled = true,
                    selected = true,
                )
            }
            Spacer(Modifier.width(6.dp))
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(26.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // Uses the insight kind of the first sub message that has one; the sequence stops
                // at that match.
                val insightKind = entry.group.descriptor.message.subMessages
                    .asSequence()
                    .mapNotNull(ChatMessageStatusUtils::parallelInsightKind)
                    .firstOrNull()
                // With an insight kind the title reads "title · key" using the raw key. Otherwise
                // it is the stored nickname for that key.
                Text(
                    text = if (insightKind != null) "${insightKind.title} · $key" else store.getNickname(key),
                    color = ThemeColors.themedColor("#202124", "#FFFFFF"),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 23.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Shows one chip per insight kind whose canCreate accepts the message, in entries order, and
 * nothing when none qualify. Tapping a chip passes its kind to onGenerate.
 */
@Composable
fun ChatParallelInsightSuggestions(
    message: ChatMessage,
    enabled: Boolean,
    onGenerate: (ChatParallelInsightKind) -> Unit,
) {
    val kinds = ChatParallelInsightKind.entries.filter { it.canCreate(message) }
    if (kinds.isEmpty()) return
    val labelColor = ChatColors.secondaryTextColor()
    // Three pixels converted to dp, so the border keeps three physical pixels at any density.
    val borderWidth = with(LocalDensity.current) { 3f.toDp() }
    val shape = RoundedCornerShape(10.dp)
    Column(modifier = Modifier.padding(top = 8.dp, bottom = 12.dp)) {
        Text(
            text = "继续提问",
            color = labelColor,
            fontSize = 13.sp,
        )
        // Each chip sits in a clickable box at least 48dp tall, so the touch area is larger than
        // the 36dp drawn pill.
        kinds.forEach { kind ->
            Box(
                modifier = Modifier
                    .defaultMinSize(minHeight = 48.dp)
                    .clickable(role = Role.Button) { onGenerate(kind) },
                contentAlignment = Alignment.CenterStart,
            ) {
                // Chips get a solid fill only over a background image.
                val chipColor = if (enabled) ThemeColors.themedColor("#FFFFFF", "#252525") else Color.Transparent
                // The border uses the label color at a fifth of its alpha.
                Row(
                    modifier = Modifier
                        .background(chipColor, shape)
                        .border(borderWidth, labelColor.copy(alpha = labelColor.alpha * 0.2f), shape)
                        .defaultMinSize(minHeight = 36.dp)
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val color = ThemeColors.themedColor("#202124", "#FFFFFF")
                    Icon(
                        painter = painterResource(
                            if (kind == ChatParallelInsightKind.BestOfAll) {
                                R.drawable.chat_parallel_best_of_all
                            } else {
                                R.drawable.chat_parallel_comparison
                            },
                        ),
                        contentDescription = null,
                        tint = color,
                        modifier = Modifier.requiredSize(15.dp),
                    )
                    // The label joins title and description with a full-width comma.
                    Text("${kind.title}，${kind.description}", color = color, fontSize = 13.5.sp, fontWeight = FontWeight(380))
                }
            }
        }
    }
}
