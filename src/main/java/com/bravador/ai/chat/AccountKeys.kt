/*
 * Top-level helpers for the chat screen, grouped in one file. They cover picking a model name,
 * placing a popup with both coordinates packed into one Long, and building notification and
 * image-preview data. Others check attachments, mask code spans in markdown, estimate LaTeX
 * formula sizes, and pick a focused timeline step. Most functions are pure and independent, with a
 * few links: buildAttachmentPayload runs validateAttachments first, and appendMaskedCodeSpans
 * returns its open backtick count so the next call can carry on. rememberChatLatexPremeasureReady
 * is the only stateful piece: it keeps readiness in Compose state and prewarms formula layouts off
 * the main thread.
 */
package com.bravador.ai.chat

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.R
import com.bravador.ai.chat.multichat.MultiChatModels
import com.bravador.ai.homev2.input.HomeV2ComposerRuntime
import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import app.constants.AppConstants
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Top-level instances, created once when the file's class loads and shared by every caller in the
 * process.
 */
val primaryAccountKey = AccountKey()
val secondaryAccountKey = AccountKey()
val accountKeyRegistry = AccountKeyRegistry()

/**
 * Only ASCII spaces count, and a tab ends the run: "   x" gives 3, "\t x" gives 0.
 */
fun countLeadingSpaces(line: String): Int =
    line.takeWhile { it == ' ' }.length

/**
 * Preferred names are tried in order, and the first one that matches any model wins. A match is
 * either a case-insensitive trimmed name or an equal normalizeModelKey value. The model's own
 * untrimmed displayName is returned. Premium-only models are not excluded at this stage.
 */
fun pickModelName(models: List<ModelInfo>, preferred: List<String>): String? {
    preferred.firstNotNullOfOrNull { value ->
        models.firstOrNull { model ->
            model.displayName.trim().equals(value.trim(), ignoreCase = true) ||
                model.displayName.normalizeModelKey() == value.normalizeModelKey()
        }?.displayName
    }?.let { return it }
    // Premium-only models are left out of the fallback only. If every model is premium-only, or
    // the list is empty, the result is null.
    val availableModels = models.filterNot { model -> model.isPremiumOnly() }
    // Falls back to the model that acts as the default entry.
    return availableModels.firstOrNull { model ->
        model.displayName.trim().let { value ->
            value.isBlank() ||
                value.equals("Default", ignoreCase = true) ||
                value.equals("快速模式", ignoreCase = true) ||
                value == "默认" ||
                value.equals("Defalut", ignoreCase = true)
        }
    }?.displayName
        ?: availableModels.firstOrNull()?.displayName
}

fun calculatePopupOffset(anchorBounds: IntRect, pivotBounds: Long, viewportSize: Long, overlayMargin: Int, verticalGap: Int): Long {
    // The high 32 bits of both packed values act as the horizontal extent. The largest allowed
    // left is the pivot's high half minus the popup's high half minus the margin.
    val bottomEdgeLimit = (pivotBounds shr 32).toInt() - (viewportSize shr 32).toInt() - overlayMargin
    // Raising the limit to at least the margin keeps the coerceIn range below non-empty, because
    // coerceIn throws when min is greater than max.
    val boundedBottomEdgeLimit = if (bottomEdgeLimit < overlayMargin) overlayMargin else bottomEdgeLimit
    val menuHeight = pivotBounds and 0xFFFFFFFFL
    val viewportHeight = viewportSize and 0xFFFFFFFFL
    // The low 32 bits give the vertical extent. For example, a pivot low half of 2000, a popup
    // height of 300 and a margin of 16 give a limit of 1684.
    val rightEdgeLimit = menuHeight.toInt() - viewportHeight.toInt() - overlayMargin
    val boundedRightEdgeLimit = if (rightEdgeLimit < overlayMargin) overlayMargin else rightEdgeLimit
    val preferredTopY = anchorBounds.bottom + verticalGap
    val fallbackTopY = anchorBounds.top - verticalGap - viewportHeight.toInt()
    val anchorCenterY = anchorBounds.center.y
    val normalizedOverlayLeft = anchorBounds.left.coerceIn(overlayMargin, boundedBottomEdgeLimit)
    // The clamped left goes into the high 32 bits of the result, and top goes into the low 32
    // bits.
    val horizontalPart = normalizedOverlayLeft.toLong() shl 32
    // An anchor in the upper half of the pivot prefers to open below it, and one in the lower half
    // prefers above. If the preferred side doesn't fit, the other side is tried, and otherwise the
    // below position is clamped. Example: anchor top 100, bottom 150, gap 8, pivot height 2000
    // gives center 125, which is under 1000, so top is 158.
    val topY = if (anchorCenterY < menuHeight.toInt() / 2 && preferredTopY <= boundedRightEdgeLimit) {
        preferredTopY
    } else if (anchorCenterY >= menuHeight.toInt() / 2 && fallbackTopY >= overlayMargin) {
        fallbackTopY
    } else if (preferredTopY <= boundedRightEdgeLimit) {
        preferredTopY
    } else if (fallbackTopY >= overlayMargin) {
        fallbackTopY
    } else {
        preferredTopY.coerceIn(overlayMargin, maxOf(overlayMargin, boundedRightEdgeLimit))
    }
    // Masking with 0xFFFFFFFF stops sign extension of the int from overwriting the horizontal
    // half.
    val verticalPart = topY.coerceIn(overlayMargin, boundedRightEdgeLimit).toLong() and 0xFFFFFFFFL
    return horizontalPart or verticalPart
}

fun buildCompletionNotification(conversationTitle: String, messages: List<ChatMessage>): ChatCompletionNotificationPayload? {
    // Only the last assistant message is used, and with none there is no notification.
    val message = messages.lastOrNull { row -> row.role == ChatMessageRole.Assistant } ?: return null
    // Runs of spaces, tabs and line breaks collapse to one space. Text over 88 characters is cut
    // to 88, trimmed, and ended with an ellipsis, so 100 characters become at most 89.
    val body = message.extractPlainText().replace(Regex("[ \\t\\r\\n]+"), " ").trim().let { normalized ->
        if (normalized.length > 88) normalized.take(88).trim() + "\u2026" else normalized
    }
    // A message with no plain text gives null instead of an empty notification.
    return if (body.isBlank()) {
        null
    } else {
        ChatCompletionNotificationPayload(
            message.id,
            conversationTitle.trim().ifBlank { "新对话" },
            body
        )
    }
}

fun buildImageReference(imageUrl: String, title: String): ChatImagePreviewState? {
    // URLs that normalizeHttpsUrl rejects give no preview at all.
    val safeUrl = imageUrl.normalizeHttpsUrl() ?: return null
    val referenceTitle = title.trim().ifBlank { "图片" }
    val reference = ChatReference(label = "image", title = referenceTitle, content = safeUrl, sourceKind = "markdown")
    // A one-item preview with the single reference selected at index 0.
    return ChatImagePreviewState(listOf(reference), 0)
}

fun buildImagePreviewState(references: ArrayList<ChatReference>, selected: ChatReference): ChatImagePreviewState? {
    // Keeps image references where at least one of content, url, imageUrl or title normalizes to
    // an HTTPS URL.
    val imageReferences = references.filter { it.kind() == ChatReferencePreviewKind.Image }.filter { row ->
        listOf(row.content, row.url.orEmpty(), row.imageUrl.orEmpty(), row.title).firstNotNullOfOrNull { it.normalizeHttpsUrl() } != null
    }
    // The selected item is found by equality. If it was filtered out, indexOf gives -1 and the
    // result is null.
    val selectedIndex = imageReferences.indexOf(selected)
    return if (selectedIndex < 0) null else ChatImagePreviewState(imageReferences, selectedIndex)
}

fun dedupeMarkdownSteps(source: List<ChatBrowserUseExecutionStepItem>, subMessages: List<ChatSubMessage>): ArrayList<ChatBrowserUseExecutionStepItem> {
    // The set starts with the normalized final sub-message bodies. Each kept markdown step's text
    // is then added to it, so later repeats among the steps are dropped too.
    val finalMarkdown = subMessages.flatMap { subMessageBodies(it) }.mapNotNull { normalizeSpaces(it.text) }.toMutableSet()
    // Markdown steps whose text already appears in the final answer (or earlier) are dropped.
    return source.filterTo(ArrayList()) { row ->
        if (row.kind == ChatBrowserUseExecutionStepKind.Markdown) {
            // add returns false for text already in the set, which drops the row. Text that
            // normalizes to null makes the expression null, which is not false, so those rows are
            // kept.
            normalizeSpaces(row.text)?.let { finalMarkdown.add(it) } != false
        } else {
            true
        }
    }
}

/**
 * Returns true when there is nothing to prewarm, or when prewarming has finished for the current
 * resetKey, density and font size. A change in density or font scale builds a new target, and the
 * result is false until the prewarm effect catches up.
 */
@Composable
fun rememberChatLatexPremeasureReady(resetKey: String, messages: List<ChatMessage>, isReplaying: Boolean, sizeCache: CodeFenceState): Boolean {
    val applicationContext = LocalContext.current.applicationContext
    val density = LocalDensity.current
    // A zero or negative density falls back to 1 so it can't scale layouts to nothing.
    val displayDensity = density.density.takeIf { it > 0f } ?: 1f
    val fontScale = ChatDisplayLocals.LocalFontScale.current.toFloat()
    // Base text size is 17sp times the font scale, in pixels.
    val baseFontSizePx = with(density) { (17 * fontScale).sp.toPx() }
    val sourceTracker = remember(resetKey) { ChatSourceTracker() }
    // Source collection is timed only when INFO logging is on. Otherwise the cost is recorded as
    // 0.
    val collectedSources = remember(messages, isReplaying, sourceTracker) {
        if (!AppLogger.isEnabled(AppLogLevel.INFO)) {
            ChatRenderPerfMeasurement(sourceTracker.collectSources(messages, isReplaying), 0L)
        } else {
            val startNanos = System.nanoTime()
            val collected = sourceTracker.collectSources(messages, isReplaying)
            ChatRenderPerfMeasurement(collected, System.nanoTime() - startNanos)
        }
    }
    val sources = collectedSources.value.requests
    val perfLoggingEnabled = AppLogger.isEnabled(AppLogLevel.INFO)
    // Per-message stats are computed only for logging. A message is high-risk when it is a
    // browser_use or thought_process kind, has 8 or more sub-messages, or has 4096 or more content
    // plus reasoning characters.
    val highRiskAssistantMessages = remember(messages, perfLoggingEnabled) {
        if (perfLoggingEnabled) {
            messages.filter { row -> row.role == ChatMessageRole.Assistant }
                .map { row -> ChatPerfTracker.computeMessageStats(row) }
                .filter { stats ->
                    stats.kind == "browser_use" || stats.kind == "thought_process" || stats.subMessageCount >= 8 || stats.contentChars + stats.reasoningChars >= 4096
                }
        } else {
            emptyList()
        }
    }
    // Joining the IDs means the logging effect reruns only when the set of high-risk messages
    // changes, not on every recomposition.
    val sourceSignature = remember(highRiskAssistantMessages) { highRiskAssistantMessages.joinToString("|") { it.messageId } }
    val target = remember(resetKey, displayDensity, baseFontSizePx) { ChatLatexPremeasureTarget(resetKey, displayDensity, baseFontSizePx) }
    val readyTarget = remember(resetKey) { mutableStateOf<ChatLatexPremeasureTarget?>(null) }
    LaunchedEffect(resetKey, sourceSignature, sources.size) {
        if (highRiskAssistantMessages.isNotEmpty()) {
            ChatPerfTracker.logLatexPremeasure(resetKey, messages.size, sources.size, collectedSources.costNanos, highRiskAssistantMessages)
        }
    }
    // The effect restarts whenever its keys change. ensureActive stops the loop between sources
    // once the old run is cancelled, so stale work doesn't finish.
    LaunchedEffect(target, sources, messages.isNotEmpty(), isReplaying, sizeCache) {
        if (messages.isNotEmpty() && !isReplaying) {
            withContext(Dispatchers.Default) {
                sources.forEach { source ->
                    ensureActive()
                    ChatMarkdownFormulaParser.prewarmLatexPlacements(applicationContext, source, displayDensity, baseFontSizePx, sizeCache)
                }
            }
        }
        // This is set after prewarming, and also when prewarming was skipped for an empty list or
        // a replay, so the caller is not left waiting.
        readyTarget.value = target
    }
    return messages.isEmpty() || sources.isEmpty() || readyTarget.value == target
}

/**
 * Path separators and other reserved characters become underscores. If the result is blank, "." or
 * "..", a fixed default name is used.
 */
fun sanitizeFileName(title: String): String =
    title.replace(Regex("[\\\\/:*?\"<>|]"), "_").trim().takeIf { it.isNotBlank() && it != "." && it != ".." } ?: "文件"

fun hasAssistantText(messages: List<ChatMessage>, isReplaying: Boolean, isGenerating: Boolean): Boolean {
    // Only live generation counts. Replays and idle states always give false.
    if (!isGenerating || isReplaying) {
        return false
    }
    // Looks at the last assistant message still marked as generating. Reasoning text counts the
    // same as visible content.
    val subMessages = messages.lastOrNull { it.role == ChatMessageRole.Assistant && it.generating }?.subMessages ?: return false
    return subMessages.any { it.type == ChatSubMessageType.Text && (it.content.isNotBlank() || it.reasoningContent.isNotBlank()) }
}

/**
 * A result is given only when this assistant message is the very last message and its task view is
 * terminal. The result is the nearest user message before it, or null.
 */
fun findPrecedingUserMessage(assistantMessageId: String, messages: List<ChatMessage>, isReplaying: Boolean): ChatMessage? {
    if (isReplaying) {
        return null
    }
    val assistantMessageIndex = messages.indexOfLast { row -> row.id == assistantMessageId }
    if (assistantMessageIndex < 0 || assistantMessageIndex != messages.lastIndex) {
        return null
    }
    val assistantMessage = messages[assistantMessageIndex]
    if (assistantMessage.role != ChatMessageRole.Assistant) {
        return null
    }
    // For a multi-model reply, sub-messages are grouped by resolved model alias, keeping only
    // groups with text or error output. A terminal task view in any one group is enough.
    val canAttachBelow = if (!isMultiModelMessage(assistantMessage)) {
        buildBrowserTaskView(assistantMessage).isTerminal
    } else {
        assistantMessage.subMessages
            .filter { row -> !row.modelName.isNullOrBlank() }
            .groupBy { row -> MultiChatModels.resolveAlias(row.modelName.orEmpty(), emptyMap()) }
            .values
            .filter { rows -> rows.any { it.type == ChatSubMessageType.Text || it.type == ChatSubMessageType.Error } }
            .any { rows -> buildBrowserTaskView(assistantMessage.copy(subMessages = rows)).isTerminal }
    }
    if (!canAttachBelow) {
        return null
    }
    return messages.subList(0, assistantMessageIndex).lastOrNull { row -> row.role == ChatMessageRole.User }
}

/**
 * The fallback runs at most once: when there is no URI, when resolveUri throws, or when the chosen
 * launcher throws.
 */
fun launchWithFallback(
    hasUri: Boolean,
    allowMultiple: Boolean,
    resolveUri: () -> Uri,
    launchMultiple: (Uri) -> Unit,
    launchSingle: (Uri) -> Unit,
    fallback: () -> Unit
) {
    if (!hasUri) {
        fallback()
        return
    }
    // The return inside getOrElse leaves launchWithFallback itself, because getOrElse is inline.
    val uri = runCatching { resolveUri() }.getOrElse {
        fallback()
        return
    }
    val launch = if (allowMultiple) launchMultiple else launchSingle
    runCatching { launch(uri) }.onFailure { fallback() }
}

@Composable
fun ChatAssistantMoreMenuContent(
    actionText: String,
    modelName: String?,
    supportsFork: Boolean,
    supportsTranslate: Boolean,
    supportsSearch: Boolean,
    onTranslate: () -> Unit,
    onSearch: () -> Unit,
    onFork: () -> Unit,
    supportsDelete: Boolean,
    isDeleting: Boolean,
    onDelete: () -> Unit,
    supportsShare: Boolean,
    onShare: () -> Unit
) {
    // Items appear in a fixed order: share, search, translate, fork, delete.
    if (supportsShare) {
        ChatInteractionMenuItem(label = "分享", icon = BravadorFloatingMenuIconKind.Share, onClick = onShare)
    }
    if (supportsSearch) {
        ChatInteractionMenuItem(label = "搜索网页", icon = BravadorFloatingMenuIconKind.Web, onClick = onSearch)
    }
    if (supportsTranslate) {
        ChatInteractionMenuItem(label = "翻译", icon = BravadorFloatingMenuIconKind.Translate, onClick = onTranslate)
    }
    if (supportsFork) {
        ChatInteractionMenuItemWithResource(label = "分支", iconResId = ChatAssistantActionIcon.Fork.menuDrawableResId, onClick = onFork)
    }
    if (supportsDelete) {
        ChatInteractionMenuItemWithResource(label = "删除", iconResId = ChatAssistantActionIcon.Delete.menuDrawableResId, isDestructive = isDeleting, onClick = onDelete)
    }
    // The divider above the attribution is drawn only when at least one menu item was shown.
    ChatInteractionAttribution(modelName = modelName, showDivider = supportsShare || supportsTranslate || supportsSearch || supportsFork || supportsDelete)
}

fun validateAttachments(existing: List<ChatAttachment>, uploads: List<ChatAttachmentUpload>): String? {
    // An archive counts once per member, and anything else counts as 1. Existing attachments with
    // no upload also count 1.
    val existingFileCount = existing.sumOf { attachment -> attachment.upload?.archiveMembers?.takeIf { members -> members.isNotEmpty() }?.size ?: 1 }
    val uploadedFileCount = uploads.sumOf { upload -> upload.archiveMembers.size.takeIf { it > 0 } ?: 1 }
    return when {
        // Example: 2 existing files plus an upload of an archive with 8 members is 10, which is
        // over the limit.
        existingFileCount + uploadedFileCount > 9 -> "最多添加 9 个附件"
        // The combined size limit is 104857600 bytes. It uses each attachment's own sizeBytes, not
        // its members' sizes.
        existing.sumOf { it.sizeBytes } + uploads.sumOf { it.sizeBytes } > 100L * 1024L * 1024L -> "附件总大小不能超过 100MB"
        else -> uploads.flatMap { upload ->
            upload.archiveMembers.takeIf { members -> members.isNotEmpty() } ?: listOf(upload)
        }.firstNotNullOfOrNull { file -> checkAttachmentLimit(file.sizeBytes, file.title, file.contentType) }
    }
}

/**
 * No dot gives an empty extension, which maps to System. Lowercasing with Locale.ROOT keeps the
 * match stable in every locale.
 */
fun getArtifactViewerKind(fileName: String): ChatAgentArtifactViewerKind =
    when (fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
        "md", "markdown" -> ChatAgentArtifactViewerKind.Markdown
        "csv", "ini", "log", "txt", "xml", "yml", "json", "toml", "yaml" -> ChatAgentArtifactViewerKind.PlainText
        else -> ChatAgentArtifactViewerKind.System
    }

fun sha256Hex(input: String): String =
    MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8)).joinToString("") { byteValue ->
        "%02x".format(byteValue.toInt() and 255)
    }

fun buildComposerFlags(presentation: ChatComposerHostPresentation, mode: ChatMode): ChatComposerTopActionsVisibility {
    // Multi-model mode hides all five top actions, whatever the presentation.
    if (mode == ChatMode.MultiModel) {
        return ChatComposerTopActionsVisibility(false, false, false, false, false)
    }
    return when (presentation) {
        // The fourth flag is on only when a default skill ID exists.
        ChatComposerHostPresentation.Home -> ChatComposerTopActionsVisibility(true, true, true, SkillIdResolver.defaultSkillId.isNotEmpty(), true)
        ChatComposerHostPresentation.StandardSheet -> ChatComposerTopActionsVisibility(true, false, false, false, false)
        ChatComposerHostPresentation.WebPageSheet -> ChatComposerTopActionsVisibility(false, true, false, false, true)
    }
}

/**
 * A missing key, JSON null, or whitespace-only value gives null. A non-primitive element makes
 * jsonPrimitive throw.
 */
fun getNonBlankString(key: String, obj: JsonObject): String? =
    obj[key]?.jsonPrimitive?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }

fun findFocusedStepIndex(entries: List<ChatBrowserUseTimelineDisplayEntry>, isThinking: Boolean): Int? {
    // Returns null unless thinking and there is at least one entry.
    if (!isThinking || entries.isEmpty()) return null
    // Starts at the last entry with an in-progress item, or at the last entry if none is in
    // progress.
    val activeIndex = entries.indexOfLast { entry -> entry.items.any { it.isInProgress } }
    var startIndex = if (activeIndex >= 0) activeIndex else entries.lastIndex
    val startEntry = entries[startIndex]
    val lastItem = startEntry.items.lastOrNull()
    val toolKey = lastItem?.persistedArtifactKey
    // Consecutive tool status entries sharing one key are focused as a group.
    if (!startEntry.isSandboxGroup && lastItem?.kind == ChatBrowserUseExecutionStepKind.ToolStatus && toolKey != null) {
        while (startIndex > 0) {
            val previous = entries[startIndex - 1]
            val previousLast = previous.items.lastOrNull()
            if (previous.isSandboxGroup ||
                previousLast?.kind != ChatBrowserUseExecutionStepKind.ToolStatus ||
                previousLast?.persistedArtifactKey != toolKey
            ) {
                break
            }
            startIndex--
        }
    }
    // A non-sandbox entry holding a single markdown step is Narrative, and every other entry is
    // Tool.
    val densities = entries.map { row ->
        if (!row.isSandboxGroup && row.items.size == 1 && row.items.first().kind == ChatBrowserUseExecutionStepKind.Markdown) {
            ChatTimelineNodeDensityCategory.Narrative
        } else {
            ChatTimelineNodeDensityCategory.Tool
        }
    }
    if (startIndex < 0 || startIndex >= densities.size) return null
    // Short timelines of under 6 entries keep the start index as it is.
    if (densities.size < 6) return startIndex
    var expandStart = startIndex
    // Moves back to the start of the run of entries with the same density. Example: densities
    // N,T,T,T,N,T with start 3 give 1.
    while (expandStart > 0 && densities[expandStart - 1] == densities[startIndex]) expandStart--
    return expandStart
}

/**
 * Everything except line breaks becomes a space. Length and line positions stay the same, so
 * offsets still match the original text.
 */
fun appendMaskedLines(builder: StringBuilder, line: String) {
    for (ch in line) {
        builder.append(if (ch == '\n' || ch == '\r') ch else ' ')
    }
}

/**
 * A backtick run opens a span of its length, and only a run of the same length closes it. All
 * backticks and span content are masked, but line breaks are kept. The returned count is the span
 * still open, or null, and it seeds the next call. Example: "a ``b`c`` d" gives "a", eight spaces,
 * then " d".
 */
fun appendMaskedCodeSpans(builder: StringBuilder, content: String, initialTickCount: Int?): Int? {
    var activeTickCount = initialTickCount
    var index = 0
    while (index < content.length) {
        val char = content[index]
        if (char == '`') {
            var end = index
            while (end < content.length && content[end] == '`') {
                end++
            }
            val runLength = end - index
            // A run of a different length inside an open span matches neither branch, so the span
            // stays open.
            when (activeTickCount) {
                null -> activeTickCount = runLength
                runLength -> activeTickCount = null
            }
            repeat(runLength) { builder.append(' ') }
            index = end
        } else {
            builder.append(if (activeTickCount == null || char == '\n' || char == '\r') char else ' ')
            index++
        }
    }
    return activeTickCount
}

/**
 * Models with no multiplier are skipped, and the lowest multiplier wins. On a tie, minByOrNull
 * keeps the first. If no model has a multiplier, the result is null.
 */
fun findBestModelName(models: List<ModelInfo>): String? =
    models.asSequence()
        .filter { it.displayMultiplier != null }
        .minByOrNull { it.displayMultiplier!! }
        ?.displayName
        ?.trim()

fun buildAttachmentPayload(
    existing: List<ChatAttachment>,
    uploads: ArrayList<ChatAttachmentUpload>,
    imageTemplateSelection: ChatImageTemplateSelection?,
    suppressOriginalImages: Boolean
): ChatImageTemplateAttachmentDecision {
    // No uploads means nothing to decide, so an empty default decision is returned.
    if (uploads.isEmpty()) {
        return ChatImageTemplateAttachmentDecision()
    }
    val hasUploadedImages = uploads.any { upload -> upload.kind == ChatAttachmentKind.Image }
    // Existing images are dropped only when the flag is set, a new image is being uploaded, and a
    // template is selected.
    val shouldSuppressOriginalImages = suppressOriginalImages && hasUploadedImages && imageTemplateSelection != null
    // Images due to be removed are left out of the count and size checks, so they don't block the
    // new upload.
    val validationExisting = if (shouldSuppressOriginalImages) existing.filter { attachment -> attachment.kind != ChatAttachmentKind.Image } else existing
    val validationError = validateAttachments(validationExisting, uploads)
    return if (validationError != null) {
        ChatImageTemplateAttachmentDecision(error = validationError)
    } else {
        ChatImageTemplateAttachmentDecision(
            removedAttachmentIds = if (shouldSuppressOriginalImages) existing.filter { it.kind == ChatAttachmentKind.Image }.map { it.id } else emptyList(),
            imageTemplateSelection = if (hasUploadedImages) imageTemplateSelection else null
        )
    }
}

fun buildMultiStepHint(presentation: ChatBrowserUseBlock): String? {
    if (!presentation.showsDesktopBrowserPrompt) {
        return null
    }
    // With neither message present, the hint is always shown.
    val subMessages = listOfNotNull(presentation.firstMessage, presentation.lastMessage)
    if (subMessages.isEmpty()) {
        return "这项任务需要分步操作，我可以开启任务模式继续处理。"
    }
    // An answer counts as visible when a sub-message has non-blank content and either has
    // references or has a non-markdown body with text or search results.
    val hasVisibleAnswer = subMessages.any { message ->
        message.content.isNotBlank() && (
            message.references.isNotEmpty() ||
                subMessageBodies(message).any { body -> !body.rendersMarkdown && (body.text.isNotBlank() || body.searchResults.isNotEmpty()) }
            )
    }
    return if (hasVisibleAnswer) null else "这项任务需要分步操作，我可以开启任务模式继续处理。"
}

fun defaultConfig(): ChatPerfTrackerConfig = ChatPerfTrackerConfig.Default

fun measureLatex(source: String): ChatMarkdownFormulaSize {
    var index = 0
    var scoreUnits = 0
    while (index < source.length) {
        val char = source[index]
        // A backslash followed by letters is one control word. The whole word counts as 1 unit.
        if (char == '\\' && source.getOrNull(index + 1)?.isLetter() == true) {
            index += 2
            while (source.getOrNull(index)?.isLetter() == true) {
                index++
            }
            scoreUnits++
            continue
        }
        // A backslash followed by any other character is one unit. A lone trailing backslash falls
        // through and is counted as an ordinary character.
        if (char == '\\' && source.getOrNull(index + 1) != null) {
            index += 2
            scoreUnits++
            continue
        }
        // Braces, ^ and _ are only structure, so they add no width.
        if (!char.isWhitespace() && char !in "{}^_") {
            scoreUnits++
        }
        index++
    }
    // Width is 6 plus 9 per unit, kept within 12 to 220: "x^2" has 2 units and gives 24. Height is
    // 42 when a tall construct such as \frac appears, and 28 otherwise.
    return ChatMarkdownFormulaSize(
        (6 + maxOf(1, scoreUnits) * 9).coerceIn(12, 220),
        if (listOf("\\frac", "\\dfrac", "\\sqrt", "\\sum", "\\prod", "\\int", "\\begin").any { source.contains(it) }) 42 else 28
    )
}
