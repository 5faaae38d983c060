package com.bravador.ai.chat

import app.constants.AppConstants
import com.bravador.ai.chat.ChatMessageStatusUtils.pickReferenceUrl
import com.bravador.ai.chat.ChatMessageStatusUtils.referencePreviewKind
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale

// Top-level helpers of the message loop (ChatMessageStatusUtils, the renderer, BrowserTaskMessageUtils), moved here
// from AccountKeys.kt, whose other functions wait on absent chat-screen types.

fun classifyAttachment(title: String, contentType: String): ChatAttachmentKind? {
    // Extension is checked before content type; documents are recognised by extension only.
    val ext = getLowerExtension(title)
    return when {
        ext in AppConstants.imageExtensions -> ChatAttachmentKind.Image
        ext in AppConstants.documentExtensions -> ChatAttachmentKind.Document
        contentType.startsWith("image/", ignoreCase = true) -> ChatAttachmentKind.Image
        else -> null
    }
}

fun resolveMimeType(title: String, mimeType: String?): String =
    mimeType?.takeIf { it.isNotBlank() && it != "application/octet-stream" } ?: when (getLowerExtension(title)) {
        "gif" -> "image/gif"
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "webp" -> "image/webp"
        "pdf" -> "application/pdf"
        "txt", "md" -> "text/plain"
        "csv" -> "text/csv"
        "json" -> "application/json"
        "xml" -> "application/xml"
        "html" -> "text/html"
        "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        "xls" -> "application/vnd.ms-excel"
        "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        "ppt" -> "application/vnd.ms-powerpoint"
        "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        "epub" -> "application/epub+zip"
        else -> "application/octet-stream"
    }

/**
 * Example: "  a \n\t b " gives "a b"; blank or null input gives null.
 */
fun normalizeSpaces(raw: String?): String? =
    raw?.trim()?.split(Regex("\\s+"))?.joinToString(" ")?.takeIf { it.isNotEmpty() }

/**
 * Each line is trimmed and empty lines dropped before joining with single spaces; spacing inside a
 * line is kept.
 */
fun compactText(raw: String?): String? =
    trimToNull(raw?.lineSequence()?.map { it.trim() }?.filter { it.isNotEmpty() }?.joinToString(" "))

fun buildExecutionStep(
    id: String,
    title: String?,
    status: String?,
    isInProgress: Boolean,
    isFailed: Boolean,
    sourceMessageId: String,
    browserDisplay: ChatIFindToolPresentation?,
    toolFamily: String?
): ChatBrowserUseExecutionStepItem? {
    val normalizedLabel = compactText(title)
    val normalizedResult = compactText(status)
    // The label wins as main text; the result stays as second text only when it differs; no label
    // and no result gives null.
    val primaryText = normalizedLabel ?: normalizedResult ?: return null
    return ChatBrowserUseExecutionStepItem(
        id = id,
        kind = ChatBrowserUseExecutionStepKind.ToolStatus,
        title = primaryText,
        status = normalizedResult.takeIf { it != primaryText },
        isInProgress = isInProgress,
        isFailed = isFailed,
        ifindPresentation = browserDisplay,
        toolFamily = toolFamily,
        sourceMessageId = sourceMessageId,
        targetIds = setOf(id, sourceMessageId),
    )
}

fun trimToNull(raw: String?): String? =
    raw?.trim()?.takeIf { text -> text.isNotEmpty() }

fun checkAttachmentLimit(sizeBytes: Long, title: String, contentType: String): String? {
    // Types classifyAttachment does not recognise are rejected.
    val kind = classifyAttachment(title, contentType) ?: return "暂不支持该文件类型"
    return when {
        // GIFs are capped at 2 MiB; every other file at 20 MiB.
        kind == ChatAttachmentKind.Image && getLowerExtension(title) == "gif" && sizeBytes > 2L * 1024L * 1024L -> "GIF 图片不能超过 2MB"
        sizeBytes > 20L * 1024L * 1024L -> "单个文件不能超过 20MB"
        else -> null
    }
}

fun buildAgentArtifacts(message: ChatMessage): ChatAgentArtifactBlock {
    val blockId = "${message.id}_agent_artifacts"
    val subMessages = message.subMessages
    val isAgentTask = BrowserTaskMessageUtils.isSubagentMessage(message) || subMessages.any { it.toolName == "agent_v2_subagent" || it.toolName == "browser_task_tool" }
    // Only documents are kept, and only with a download URL, an artifact or source id, an artifact
    // path, or when the message is an agent task.
    val mergedReferences = (subMessages.flatMap { it.references } + message.references)
        .filter { row ->
            row.referencePreviewKind() == ChatReferencePreviewKind.Document &&
                (row.pickReferenceUrl() != null || isAgentTask || !row.fileId.isNullOrBlank() || !row.id.isNullOrBlank() || !row.artifactPath.isNullOrBlank())
        }
    val referencesByKey = LinkedHashMap<String, ChatReference>()
    mergedReferences.forEach { row ->
        val key = referenceKey(row)
        val previous = referencesByKey[key]
        when {
            previous == null -> referencesByKey[key] = row
            row.pickReferenceUrl() != null -> referencesByKey[key] = row
            previous.pickReferenceUrl() == null && previous.fileSizeBytes == null && row.fileSizeBytes != null -> referencesByKey[key] = previous.copy(fileSizeBytes = row.fileSizeBytes)
        }
    }
    return ChatAgentArtifactBlock(blockId, referencesByKey.values.toList())
}

fun findUrl(reference: ChatReference): String? =
    listOf(reference.content, reference.sourceUrl, reference.path).firstOrNull { value ->
        value?.trim()?.let { trimmed -> trimmed.startsWith("http://", ignoreCase = true) || trimmed.startsWith("https://", ignoreCase = true) } == true
    }?.trim()

/**
 * No dot gives ""; "a.tar.GZ" gives "gz".
 */
fun getLowerExtension(reference: String): String =
    reference.substringAfterLast('.', "").lowercase(Locale.US)

fun referenceKey(reference: ChatReference): String {
    val filePath = reference.artifactPath
    val artifactId = reference.fileId
    val sourceId = reference.id
    // Precedence: file path, then URL, then artifact id, then source id, then the lowercased
    // title.
    return when {
        !filePath.isNullOrBlank() -> "file:${filePath.trim()}"
        findUrl(reference) != null -> "url:${findUrl(reference)}"
        !artifactId.isNullOrBlank() -> "artifact:${artifactId.trim()}"
        !sourceId.isNullOrBlank() -> "source:${sourceId.trim()}"
        else -> "document:${reference.title.trim().lowercase(Locale.ROOT)}"
    }
}

fun extractHost(destination: String): String? {
    val uri = runCatching { URI(destination.trim()) }.getOrNull() ?: return null
    val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
    if (scheme != "http" && scheme != "https") {
        return null
    }
    // The host is trimmed, trailing dots dropped and lowercased, so "Host.Name." gives
    // "host.name"; a URI without a parsable host gives null.
    return uri.host
        ?.trim()
        ?.trimEnd('.')
        ?.lowercase(Locale.ROOT)
        ?.takeIf { it.isNotBlank() }
}

fun buildFaviconUrl(destination: String): String? {
    val uri = runCatching { URI(destination.trim()) }.getOrNull() ?: return null
    val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
    if (scheme != "http" && scheme != "https") {
        return null
    }
    val host = extractHost(destination) ?: return null
    // Always https, even for an http destination.
    return "https://$host/favicon.ico"
}

/**
 * An extension of up to 12 characters is uppercased, so "report.pdf" gives "PDF"; otherwise the
 * default label is used.
 */
fun getFileTypeLabel(reference: ChatReference): String =
    resolveReferenceName("文件", reference).substringAfterLast('.', "")
        .takeIf { it.isNotBlank() && it.length <= 12 }
        ?.uppercase(Locale.ROOT)
        ?: "文件"

fun resolveReferenceName(baseName: String, reference: ChatReference): String {
    val title = reference.title.trim()
    val normalizedTitle = title.replace('\\', '/')
    val titleExtension = normalizedTitle.substringAfterLast('/', normalizedTitle).substringAfterLast('.', "")
    // A title with an extension of up to 12 characters is returned as is.
    if (titleExtension.isNotBlank() && titleExtension.length <= 12) {
        return title
    }
    // Without a usable extension in the title, the last path segment of a known location is tried.
    val candidateName = listOf(reference.fileId, reference.id, findUrl(reference)).firstNotNullOfOrNull { candidate ->
        val path = candidate?.substringBefore('?')?.substringBefore('#')?.trim().orEmpty()
        if (path.isBlank()) return@firstNotNullOfOrNull null
        val normalizedPath = path.replace('\\', '/')
        val rawName = normalizedPath.substringAfterLast('/', normalizedPath).trim()
        if (rawName.isBlank()) return@firstNotNullOfOrNull null
        runCatching { URLDecoder.decode(rawName, StandardCharsets.UTF_8.name()) }.getOrDefault(rawName).takeIf { it.isNotBlank() }
    }
    return candidateName ?: title.takeIf { it.isNotBlank() } ?: baseName
}

// The Markdown line helpers of the reply splitter (splitMarkdownBlocks), moved here from AccountKeys.kt. The
// splitter calls them on the line; the fence is the tree's MarkdownFence (marker, run length, info string).

fun isFenceClosing(line: String, fence: MarkdownFence): Boolean {
    // Up to three leading spaces are allowed; the closing run must be at least as long as the
    // opening one, with only whitespace after it.
    if (line.takeWhile { it == ' ' }.length > 3) {
        return false
    }
    val content = line.trimStart()
    val markerRunLength = content.takeWhile { it == fence.marker }.length
    if (markerRunLength < fence.markerLength) {
        return false
    }
    return content.substring(markerRunLength).trim().isEmpty()
}

// Splits text into lines, each keeping its own line terminator.
fun String.splitLines(): List<String> {
    val text = this
    if (text.isEmpty()) {
        return emptyList()
    }
    return buildList {
        var start = 0
        while (start < text.length) {
            var index = start
            while (index < text.length && text[index] != '\n' && text[index] != '\r') {
                index++
            }
            if (index == text.length) {
                add(text.substring(start, index))
                break
            }
            // "\r\n" is one terminator, and a lone '\r' or '\n' is one too. Example: "a\r\nb\rc\n"
            // gives "a\r\n", "b\r", "c\n", with no empty piece after the last break.
            if (text[index] == '\r' && index + 1 < text.length && text[index + 1] == '\n') {
                index += 2
            } else {
                index++
            }
            add(text.substring(start, index))
            start = index
        }
    }
}

fun String.parseCodeFence(): MarkdownFence? {
    val line = this
    // Tabs are not counted as indent.
    val indentSize = line.takeWhile { it == ' ' }.length
    if (indentSize > 3) {
        return null
    }
    val content = line.trimStart()
    val markerChar = content.firstOrNull()?.takeIf { candidate -> candidate == '`' || candidate == '~' } ?: return null
    val markerLength = content.takeWhile { it == markerChar }.length
    if (markerLength < 3) {
        return null
    }
    val infoString = content.substring(markerLength).trim()
    // A backtick fence's info string may not contain a backtick; tilde fences allow it.
    if (markerChar == '`' && infoString.contains('`')) {
        return null
    }
    return MarkdownFence(markerChar, markerLength, infoString)
}

/**
 * The line without its terminator ("\r\n" is tried first so it is removed as a pair).
 */
fun String.removeLineBreaks(): String =
    removeSuffix("\r\n").removeSuffix("\n").removeSuffix("\r")
