/*
 * Decides how chat messages render: it joins body text, builds the generated-by model label for
 * finished assistant replies, rebuilds editable composer state from a user message's references,
 * and picks which assistant reply counts as the last one. Several rules scan tool-call JSON in
 * message metadata for the browser task tool name. The last-reply check also rules out image
 * generation and slash-skill requests found in the originating user message. The functions keep no
 * state and share only lenient JSON parsing.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.ChatMessageStatusUtils.isPlaceholderModelName
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Ignores unknown keys so metadata with extra fields still parses; only browser-task detection
 * uses it, while parseJsonObject uses the codec's parser.
 */
private val json: Json = Json { ignoreUnknownKeys = true }

internal fun extractText(
    message: ChatMessage,
    body: List<ChatMessageBodySegment>,
): String {
    // Each segment is code-fence-repaired and trimmed before blank ones are dropped, so
    // whitespace-only segments add no extra gaps; e.g. ["a ", " ", "b"] gives "a\n\nb".
    val text = body
        .map { LatexSanitizer.fixCodeFences(it.text).trim() }
        .filter { it.isNotBlank() }
        .joinToString(separator = "\n\n")
    // Falls back to the raw message content only when the body is empty or every segment was
    // blank.
    return text.ifBlank { LatexSanitizer.fixCodeFences(message.content).trim() }
}

internal  fun buildLabel(message: ChatMessage, availableModels: List<ModelInfo>): String? {
    val subMessages = message.subMessages
    // User messages and replies still streaming get no label.
    if (message.role != ChatMessageRole.Assistant || message.generating) return null
    // Browser-task replies, detected by tool name in the message's or any sub-message's metadata,
    // get no label.
    if (isBrowserTaskJson(message.metadata) ||
        subMessages.any { it.toolName == "browser_task_tool" || isBrowserTaskJson(it.metadata) }
    ) {
        return null
    }

    // Error sub-messages suppress the label only when no non-error text sub-message has content
    // after think tags are stripped, and the parent content is empty or equals one error's
    // stripped text; otherwise this stays null and the label is built.
    val errorText = subMessages
        .filter { it.type == ChatSubMessageType.Error || it.status == ChatMessageStatus.Error }
        .takeIf { it.isNotEmpty() }
        ?.let { errors ->
            val hasMeaningfulContent = subMessages.any { sub ->
                sub.type == ChatSubMessageType.Text &&
                    sub.status != ChatMessageStatus.Error &&
                    ThinkTagStripper.stripThinkTags(sub.content).isNotBlank()
            }
            if (hasMeaningfulContent) {
                return@let null
            }
            val parentText = ThinkTagStripper.stripThinkTags(message.content).trim()
            if (
                parentText.isNotEmpty() &&
                errors.none { error -> ThinkTagStripper.stripThinkTags(error.content).trim() == parentText }
            ) {
                return@let null
            }
            errors
        }

    if (errorText != null) return null
    return buildGeneratedByLabel(message, availableModels)
}

internal fun buildGeneratedByLabel(
    message: ChatMessage,
    availableModels: List<ModelInfo>,
): String? {
    if (message.role != ChatMessageRole.Assistant) return null

    // Prefers the message's own trimmed model name, then the first non-empty one among
    // sub-messages; with neither there is no label.
    val modelName = message.modelName
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?: message.subMessages
            .asSequence()
            .mapNotNull { it.modelName?.trim()?.takeIf(String::isNotEmpty) }
            .firstOrNull()
        ?: return null

    // A placeholder name, or a name matching no known model while the list is non-empty, yields
    // the fixed fast-model label; with an empty list every non-placeholder name passes through.
    if (modelName.trim().isPlaceholderModelName() ||
        (availableModels.isNotEmpty() && ChatMessageStatusUtils.findMatchingModelName(modelName.trim(), availableModels) == null)
    ) {
        return "由 Nimbus 快速模型生成"
    }

    // Uses the matched model's name when found, otherwise the raw trimmed name, before normalizing
    // it for display.
    val generatedByModelLabel = ChatMessageStatusUtils.findMatchingModelName(modelName.trim(), availableModels)
        ?: modelName.trim()
    val normalizedLabel = if (modelName.trim().isPlaceholderModelName()) {
        "快速模式"
    } else {
        ChatMessageStatusUtils.normalizeModelName(generatedByModelLabel)
    }

    return String.format(
        Locale.getDefault(),
        "由 %s AI 生成",
        normalizedLabel,
    )
}

internal fun hasAttachments(
    message: ChatMessage,
    isHiddenUserMessage: Boolean,
): Boolean {
    // Shares every exclusion rule of buildAttachmentBundle, so a message has attachments exactly
    // when it can be rebuilt as composer state.
    return buildAttachmentBundle(message, isHiddenUserMessage) != null
}

internal fun isLastAssistantMessage(
    messages: List<ChatMessage>,
    message: ChatMessage,
    isHiddenUserMessage: Boolean,
): Boolean {
    if (isHiddenUserMessage) return false
    if (message.generating) return false
    if (message.role != ChatMessageRole.Assistant) return false
    // Compares against the one id chosen by findLastModelId over the whole list, so only a message
    // carrying that id returns true.
    return message.id == findLastModelId(messages)
}

internal fun getPreviewText(message: ChatMessage): String {
    return when (message.role) {
        ChatMessageRole.Assistant -> extractText(message, buildBodyBlocks(message))
        ChatMessageRole.User -> {
            // User previews show the parsed skill label, if any, followed by the remaining text,
            // joined with one space.
            val parsed = SkillPromptParser.parseSkillMessage(
                content = message.content,
                htmlContent = message.htmlContent,
                references = message.references,
            )
            val parts = buildList {
                parsed.skill?.let { skill -> add(skill.label) }
                parsed.text.trim().takeIf { text -> text.isNotBlank() }?.let(::add)
            }
            parts.joinToString(separator = " ").trim()
        }
    }
}

internal fun buildAttachmentBundle(
    message: ChatMessage,
    isHiddenUserMessage: Boolean,
): ComposerState? {
    val references = message.references
    // Only sent user chat messages can be rebuilt: a local id, risk flag, pending voice
    // transcription or any task name other than blank or "chat" (case-insensitive) excludes the
    // message.
    if (
        message.role != ChatMessageRole.User ||
        isHiddenUserMessage ||
        message.generating ||
        message.localId != null ||
        message.isRisky ||
        message.isVoiceTranscriptionPending ||
        message.taskName.orEmpty().trim().lowercase().let { it.isNotEmpty() && it != "chat" }
    ) {
        return null
    }

    val parsed = SkillPromptParser.parseSkillMessage(
        content = message.content,
        htmlContent = message.htmlContent,
        references = references,
    )
    // Skill prompts are never turned into editable attachments.
    if (parsed.skill != null) {
        return null
    }

    val attachments = references.mapIndexed { index, reference ->
        attachmentItemFor(index, reference)
    }
    // One unsupported or payload-less reference rejects the whole bundle rather than just dropping
    // that reference.
    if (attachments.any { it == null }) return null

    val attachmentList = attachments.filterNotNull()
    // A message with neither text nor attachments gives null instead of an empty state.
    if (parsed.text.isBlank() && attachmentList.isEmpty()) return null
    return ComposerState(
        text = parsed.text,
        attachments = attachmentList,
    )
}

private fun attachmentItemFor(
    index: Int,
    reference: ChatReference,
): ChatAttachment? {
    // The reference type is matched case-insensitively against each kind's referenceType; any
    // other type yields null.
    val type = reference.type.trim().lowercase()
    val kind = when (type) {
        ChatAttachmentKind.Image.referenceType -> ChatAttachmentKind.Image
        ChatAttachmentKind.Document.referenceType -> ChatAttachmentKind.Document
        else -> return null
    }
    // A reference needs at least one non-blank file id, content, source URL or path to be
    // reattachable.
    val hasPayload = listOf(reference.fileId, reference.content, reference.sourceUrl, reference.path)
        .any { !it.isNullOrBlank() }
    if (!hasPayload) return null

    // Tries the title, then the last path segment, then the URL's last segment without its query,
    // then the file id, then a kind-based default; e.g. sourceUrl ".../cat.png?x=1" with a blank
    // title and no path gives "cat.png".
    val fileName = reference.title.trim().takeIf { it.isNotEmpty() }
        ?: reference.path?.substringAfterLast('/')?.trim()?.takeIf { it.isNotEmpty() }
        ?: reference.sourceUrl?.substringAfterLast('/')?.substringBefore('?')?.trim()
            ?.takeIf { it.isNotEmpty() }
        ?: reference.fileId?.trim()?.takeIf { it.isNotEmpty() }
        ?: if (kind == ChatAttachmentKind.Image) "image.jpg" else "attachment"
    // Images whose name maps to no specific type fall back to JPEG.
    val mimeType = resolveMimeType(fileName, null).let { resolved ->
        if (resolved == "application/octet-stream" && kind == ChatAttachmentKind.Image) {
            "image/jpeg"
        } else {
            resolved
        }
    }

    // The id falls back to the file id, then a positional id such as edited_attachment_2 for the
    // third reference; size is recorded as zero.
    return ChatAttachment(
        id = reference.id?.takeIf { it.isNotBlank() }
            ?: reference.fileId?.takeIf { it.isNotBlank() }
            ?: "edited_attachment_$index",
        title = fileName,
        kind = kind,
        contentType = mimeType,
        sizeBytes = 0L,
        status = ChatAttachmentStatus.Uploaded,
        reference = reference,
    )
}

internal fun hasPrimaryContent(body: List<ChatMessageBodySegment>): Boolean {
    // For example, [Primary "hi", Tool] gives false, while [Tool, Primary "done"] gives true.
    var hasToolContentBelow = false
    var hasPrimaryText = false
    var hasPrimaryTextAfterTool = false
    for (segment in body) {
        when (segment.tone) {
            ChatMessageBodyTone.Tool -> hasToolContentBelow = true
            ChatMessageBodyTone.Primary,
            ChatMessageBodyTone.Error,
            -> if (segment.text.isNotBlank()) {
                if (hasToolContentBelow) hasPrimaryTextAfterTool = true else hasPrimaryText = true
            }
            else -> Unit
        }
    }
    // Once a tool segment is present, only text that follows it counts
    return if (hasToolContentBelow) hasPrimaryTextAfterTool else hasPrimaryText
}

internal fun isBrowserTaskJson(raw: String?): Boolean {
    // Null, blank or unparseable metadata yields no tool names and so false.
    return collectToolNames(raw.takeUnless { it.isNullOrBlank() }
        ?.let { runCatching { json.parseToJsonElement(it) }.getOrNull() })
        .contains("browser_task_tool")
}

internal fun findLastModelId(messages: List<ChatMessage>): String? {
    // Works on merged messages; the raw list is still passed to the slash-skill check to locate
    // the origin user message.
    val mergedMessages = ChatMessageStatusUtils.mergedMessages(messages)
    // Cuts off trailing assistant messages whose sub-messages are all cancelled empty text, so
    // such an aborted reply doesn't hide the one before it; if every message is skippable the list
    // is empty.
    val trailingMessages = mergedMessages
        .indexOfLast { !isSkippableTrailingMessage(it) }
        .takeIf { it >= 0 }
        ?.plus(1)
        ?.let(mergedMessages::take)
        .orEmpty()
    // Only the final remaining message is considered; if it isn't a finished assistant reply with
    // primary content, no message is last.
    val lastModel = trailingMessages
        .lastOrNull()
        ?.takeIf { it.role == ChatMessageRole.Assistant && !it.generating && hasPrimaryContent(buildBodyBlocks(it)) }
        ?: return null

    if (BrowserTaskMessageUtils.isBrowserUseMessage(lastModel)) return null
    if (ChatImageExtractor.hasImageGeneration(lastModel)) return null
    // Finds the reply's position to look back for the nearest earlier user message; an
    // image_generation task there disqualifies the reply.
    val originIndex = trailingMessages.indexOfLast { it.id == lastModel.id && it.role == ChatMessageRole.Assistant }
    if (originIndex > 0) {
        val originUserMessage = trailingMessages.take(originIndex).lastOrNull { it.role == ChatMessageRole.User }
        if (originUserMessage?.taskName == "image_generation") return null
    }
    if (hasSlashSkillRefs(lastModel, messages)) return null
    return lastModel.id
}

private fun isSkippableTrailingMessage(message: ChatMessage): Boolean {
    return message.role == ChatMessageRole.Assistant &&
        !message.generating &&
        message.content.isBlank() &&
        message.htmlContent.isNullOrBlank() &&
        message.references.isEmpty() &&
        message.subMessages.isNotEmpty() &&
        message.subMessages.all { subMessage ->
            subMessage.type == ChatSubMessageType.Text &&
                subMessage.status == ChatMessageStatus.Cancelled &&
                subMessage.content.isBlank() &&
                subMessage.reasoningContent.isBlank()
        }
}

private fun hasSlashSkillRefs(
    message: ChatMessage,
    messages: List<ChatMessage>,
): Boolean {
    if (message.role != ChatMessageRole.Assistant) return false
    val originUserMessage = ChatMessageCodec.findOriginUserMessage(message, messages) ?: return false
    val metadata = parseJsonObject(originUserMessage.metadata)
    // A runtime_skill entry in slash_skill_refs counts at once.
    val refs = metadata?.get("slash_skill_refs") as? JsonArray
    if (refs?.any { it.resourceTypeName() == "runtime_skill" } == true) {
        return true
    }
    // A non-empty array under any of these key spellings also counts.
    val hasSlashSkillIds = listOf(
        "slash_skill_ids",
        "slashSkillIds",
        "slash_skills",
    ).any { key ->
        (metadata?.get(key) as? JsonArray)?.isNotEmpty() == true
    }
    if (hasSlashSkillIds) return true

    // As a last resort, the HTML must contain the category pattern, a slash-skill match and a
    // skill-id match all together.
    val htmlContent = originUserMessage.htmlContent.orEmpty()
    return htmlContent.contains(ChatMessageCodec.CATEGORY_REGEX) &&
        ChatMessageCodec.slashSkillRegex.containsMatchIn(htmlContent) &&
        ChatMessageCodec.skillIdRegex.containsMatchIn(htmlContent)
}

private fun JsonElement.resourceTypeName(): String? {
    return ((this as? JsonObject)?.get("resource_type") as? JsonPrimitive)?.content
}

private fun parseJsonObject(raw: String?): JsonObject? {
    // Null, empty or malformed input, or a top level that isn't an object, gives null instead of
    // throwing.
    return runCatching {
        ChatMessageCodec.json.parseToJsonElement(raw.orEmpty()) as? JsonObject
    }.getOrNull()
}

internal fun getJsonString(key: String, obj: JsonObject): String? {
    val primitive = obj[key] as? JsonPrimitive ?: return null
    // Returns null for a missing key, a non-primitive value, JSON null, or a string that is blank
    // after trimming.
    return primitive.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
}

/**
 * Recurses through arrays and nested tool_calls, gathering function.name and tool_call_name from
 * each object; e.g. {"tool_calls":[{"function":{"name":"x"}}]} gives ["x"], while primitives yield
 * nothing.
 */
internal fun collectToolNames(element: JsonElement?): List<String> {
    return when (element) {
        is JsonArray -> element.flatMap(::collectToolNames)
        is JsonObject -> {
            buildList {
                val fn = element["function"] as? JsonObject
                if (fn != null) {
                    getJsonString("name", fn)?.let(::add)
                }
                getJsonString("tool_call_name", element)?.let(::add)
                addAll(collectToolNames(element["tool_calls"]))
            }
        }
        else -> emptyList()
    }
}
