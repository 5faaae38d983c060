/*
 * Decides whether a chat message involves image generation and gathers the images it produced into
 * a ChatImageGenerationBlock. buildChatItem is the entry point. It parses the message metadata,
 * the content, and the sub-message content, metadata and search snippets as JSON, walks them with
 * collectImageRefs, adds the image references, and deduplicates everything in mergeImageRefs. When
 * no structured image is found, it falls back to markdown image links in the message text and in
 * one chosen final sub-message. The regexes scan raw strings without parsing them, and the object
 * keeps no per-call state beyond its shared parser and patterns.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.ChatMessageStatusUtils.isActiveStatus
import com.bravador.ai.chat.ChatMessageStatusUtils.isImageGenerateReference
import com.bravador.ai.chat.ChatMessageStatusUtils.pickReferenceUrl
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal object ChatImageExtractor {
    /** Pattern to strip markdown image references from assistant text. */
    val markdownImagePattern: Regex =
        Regex("!\\[[^\\]]*]\\(\\s*(<[^>]+>|[^\\s)]+)(?:\\s+[\"'][^\"']*[\"'])?\\s*\\)")
    /**
     * The quotes may be backslash-escaped, so the key is also found when the JSON is itself
     * embedded inside a JSON string.
     */
    val imageGenerationPattern: Regex = Regex("\\\\?\"image_generation\\\\?\"\\s*:")
    val toolCallFailurePattern: Regex = Regex("\\\\?\"tool_call_success\\\\?\"\\s*:\\s*false")
    /**
     * Matches a name or tool_call_name field whose value is "termination", with the same tolerance
     * for escaped quotes.
     */
    val terminationPattern: Regex = Regex("\\\\?\"(?:name|tool_call_name)\\\\?\"\\s*:\\s*\\\\?\"termination\\\\?\"")
    /**
     * Only parseToJsonElement is called on this instance, and parseJson turns any parse error into
     * null.
     */
    val json =
        Json {
            ignoreUnknownKeys = true
            prettyPrint = false
        }

    /**
     * The block id comes from the message id plus the sub-message id, for example "m1" and "s2"
     * give "m1_image_s2", or "m1_image_generation" when there is no sub-message. The block is in
     * progress while the message is generating or the sub-message status is active, and it fails
     * on an Error status or a detected tool failure.
     */
    fun buildChatItem(
        message: ChatMessage,
        subMessage: ChatSubMessage?,
    ): ChatImageGenerationBlock {
        val resolvedMetadata = message.metadata.orEmpty()
        val resolvedSubMessages = message.subMessages
        val messageId = message.id
        val status = subMessage?.status
        return ChatImageGenerationBlock(
            id = subMessage?.id?.let { "${messageId}_image_$it" } ?: "${messageId}_image_generation",
            subMessage = subMessage,
            images =
                resolveGeneratedImages(
                    message = message,
                    candidates = buildImageGenerationImageCandidates(message, resolvedSubMessages),
                ),
            inProgress =
                message.generating ||
                    (status != null && status.isActiveStatus()),
            failed =
                status == ChatMessageStatus.Error ||
                    when (subMessage) {
                        // Without a sub-message, the whole message is checked: its metadata, and
                        // every sub-message that hasToolFailure accepts.
                        null ->
                            containsToolFailure(resolvedMetadata) ||
                                resolvedSubMessages.any(::hasToolFailure)
                        else -> hasToolFailure(subMessage)
                    },
        )
    }

    /**
     * Payload candidates come before reference candidates, and mergeImageRefs keeps the first-seen
     * order, so payload entries take the earlier positions.
     */
    private fun buildImageGenerationImageCandidates(
        message: ChatMessage,
        subMessages: List<ChatSubMessage>,
    ): List<ChatImageGenerationSource> {
        val referenceImageCandidates =
            message.references
                .filter{ it.isImageGenerateReference() }
                .mapNotNull { reference ->
                    val fileId = reference.fileId
                    // A reference with a file id is marked as needing a resolved URL. A URL-only
                    // reference is not.
                    createImageRef(fileId = fileId, url = reference.pickReferenceUrl(), requiresResolvedUrl = !fileId.isNullOrBlank())
                }

        val candidates =
            buildList {
                // Top-level message payloads do not allow bare fields, so a lone file_id there
                // counts only under an "image_generation" or "images" key, or next to a valid URL
                // in the same object.
                addImageGenerationPayload(parseJson(message.metadata), allowBareImageFields = false)
                // The message content is parsed for images only when the task itself is image
                // generation.
                if (message.taskName == "image_generation") {
                    addImageGenerationPayload(parseJson(message.content), allowBareImageFields = false)
                }

                // Only sub-messages that isImageGenerationSubMessage accepts are searched, and
                // their payloads accept bare file ids and URLs.
                subMessages
                    .filter(::isImageGenerationSubMessage)
                    .forEach { subMessage ->
                        addImageGenerationPayload(parseJson(subMessage.content), allowBareImageFields = true)
                        addImageGenerationPayload(parseJson(subMessage.metadata), allowBareImageFields = true)
                        subMessage.searchResults.orEmpty().forEach { result ->
                            addImageGenerationPayload(parseJson(result.snippet), allowBareImageFields = true)
                        }
                    }
            }

        return mergeImageRefs(candidates + referenceImageCandidates)
    }

    private fun MutableList<ChatImageGenerationSource>.addImageGenerationPayload(
        element: JsonElement?,
        allowBareImageFields: Boolean,
    ) {
        addAll(collectImageRefs(element, allowBareImageFields, isImageScope = false, depth = 0))
    }

    /**
     * Recurses through arrays, objects and JSON strings. Each level adds one to depth, and
     * anything past depth 6 yields nothing, so the reparsing of strings cannot loop without end.
     */
    private fun collectImageRefs(
        element: JsonElement?,
        allowBareImageFields: Boolean,
        isImageScope: Boolean,
        depth: Int,
    ): List<ChatImageGenerationSource> {
        if (element == null || depth > 6) return emptyList()
        return when (element) {
            is JsonArray -> element.flatMap { collectImageRefs(it, allowBareImageFields, isImageScope, depth + 1) }
            is JsonObject -> buildList {
                // The strict conversion accepts only "true" or "false". A false value drops the
                // whole object, including every nested child, from the result.
                val toolCallSuccess =
                    (element["tool_call_success"] as? JsonPrimitive)
                        ?.jsonPrimitive
                        ?.contentOrNull
                        ?.toBooleanStrictOrNull()
                if (toolCallSuccess == false) return@buildList

                val directFileId = element.getStringField("file_id") ?: element.getStringField("fileId")
                // The first non-blank field among these names is taken before the URL check, so if
                // that value is rejected, later fields such as image_url are not tried.
                val directUrl =
                    listOf("url", "download_url", "downloadUrl", "image_url", "imageUrl", "source_url", "sourceUrl", "content_url", "contentUrl")
                        .firstNotNullOfOrNull { name -> element.getStringField(name) }
                        ?.takeIf { canonicalHttpUrl(it) != null }
                // A file id counts when bare fields are allowed, when the object lies within an
                // image scope, or when a valid URL sits beside it.
                if (directFileId != null && (allowBareImageFields || isImageScope || directUrl != null)) {
                    createImageRef(fileId = directFileId, url = directUrl, requiresResolvedUrl = true)?.let(::add)
                } else if (directUrl != null && (allowBareImageFields || isImageScope)) {
                    createImageRef(fileId = null, url = directUrl, requiresResolvedUrl = false)?.let(::add)
                }

                element.forEach { (key, value) ->
                    val normalizedKey = key.lowercase(Locale.ROOT)
                    // Once a key named image_generation or images is passed, every value beneath
                    // it is in image scope.
                    val childIsImageScope = isImageScope || normalizedKey == "image_generation" || normalizedKey == "images"
                    // A file_ids array is read directly: its primitive entries are trimmed and
                    // blank ones dropped. Any other value under this key is neither used nor
                    // searched further.
                    if (normalizedKey == "file_ids" || normalizedKey == "fileids") {
                        if (allowBareImageFields || childIsImageScope) {
                            (value as? JsonArray)
                                ?.mapNotNull { entry ->
                                    (entry as? JsonPrimitive)
                                        ?.contentOrNull
                                        ?.trim()
                                        ?.takeIf(String::isNotBlank)
                                }
                                ?.forEach { fileId ->
                                    createImageRef(fileId = fileId, url = null, requiresResolvedUrl = true)?.let(::add)
                                }
                        }
                    } else {
                        addAll(collectImageRefs(value, allowBareImageFields, childIsImageScope, depth + 1))
                    }
                }
            }
            // String payloads may hold nested JSON, so they are parsed and searched again.
            is JsonPrimitive ->
                element.contentOrNull
                    ?.let(::parseJson)
                    ?.let { collectImageRefs(it, allowBareImageFields, isImageScope, depth + 1) }
                    ?: emptyList()
            else -> emptyList()
        }
    }

    /**
     * Decides from tool names, type checks and regex scans without parsing any JSON, so it stays
     * cheaper than buildChatItem.
     */
    fun hasImageGeneration(message: ChatMessage): Boolean =
        message.taskName == "image_generation" ||
            message.subMessages.any(::isImageGenerationSubMessage) ||
            containsImageGeneration(message.metadata) ||
            message.references.any{ it.isImageGenerateReference() }

    /**
     * After the images are removed, runs of three or more newlines become one blank line, so
     * "a\n\n![x](u)\n\nb" turns into "a\n\nb".
     */
    fun stripImageMarkdown(content: String): String =
        markdownImagePattern.replace(content, "").replace(Regex("\n{3,}"), "\n\n").trim()

    /**
     * Unlike markdownImagePattern, this pattern does not need the closing parenthesis. Angle
     * brackets around the target are removed, and each target is kept only as the value returned
     * by canonicalHttpUrl.
     */
    private fun extractImageUrls(content: String?): List<String> =
        Regex("!\\[[^\\]]*]\\(\\s*(<[^>]+>|[^\\s)]+)").findAll(content.orEmpty())
            .mapNotNull { match ->
                match.groupValues[1]
                    .trim()
                    .removeSurrounding("<", ">")
                    .let(::canonicalHttpUrl)
            }
            .toList()

    /**
     * Markdown URLs are used only when the structured payloads gave no candidate. URLs from the
     * content come before those from the history, and duplicates are merged.
     */
    private fun resolveGeneratedImages(
        message: ChatMessage,
        candidates: List<ChatImageGenerationSource>,
    ): List<ChatImageGenerationSource> {
        if (candidates.isNotEmpty()) return candidates
        return (extractImageUrls(message.content) + extractFinalImageUrlsFromStructuredHistory(message))
            .map { url ->
                ChatImageGenerationSource(
                    id = "url:$url",
                    url = url,
                    fileId = null,
                    requiresResolvedUrl = false,
                )
            }
            .let(::mergeImageRefs)
    }

    /**
     * Picks at most one sub-message. First choice is the last text sub-message that is marked as
     * termination or browser_task_final and holds an image link. Failing that, it takes the last
     * untagged text sub-message after the first image_generate call that is not marked
     * browser_task_loaded.
     */
    private fun extractFinalImageUrlsFromStructuredHistory(message: ChatMessage): List<String> {
        val imageGenerateIndex =
            message.subMessages.indexOfFirst { subMessage -> subMessage.toolName == "image_generate" }.takeIf { it >= 0 }
        val finalTextSubMessage =
            message.subMessages
                .withIndex()
                .lastOrNull { indexedSubMessage ->
                    val subMessage = indexedSubMessage.value
                    subMessage.type == ChatSubMessageType.Text &&
                        (
                            subMessage.toolName == "termination" ||
                                subMessage.metadata.orEmpty().contains("\"browser_task_final\"") ||
                                subMessage.metadata?.let(terminationPattern::containsMatchIn) == true
                        ) &&
                        extractImageUrls(subMessage.content).isNotEmpty()
                }
                ?.value
                ?: message.subMessages
                    .withIndex()
                    .lastOrNull { (index, subMessage) ->
                        subMessage.type == ChatSubMessageType.Text &&
                                subMessage.toolName == null &&
                                (imageGenerateIndex == null || index > imageGenerateIndex) &&
                                !subMessage.metadata.orEmpty().contains("\"browser_task_loaded\"") &&
                                extractImageUrls(subMessage.content).isNotEmpty()
                    }
                    ?.value
        return listOfNotNull(finalTextSubMessage).flatMap { extractImageUrls(it.content) }
    }

    /**
     * The image_generate tool name is enough on its own. Other sub-messages must be of Tool type
     * and carry an image_generation key or an image-generate reference.
     */
    fun isImageGenerationSubMessage(subMessage: ChatSubMessage): Boolean =
        subMessage.toolName == "image_generate" ||
            (
                subMessage.type == ChatSubMessageType.Tool &&
                    (
                        containsImageGeneration(subMessage.content) ||
                            containsImageGeneration(subMessage.metadata) ||
                            subMessage.searchResults.orEmpty().any { containsImageGeneration(it.snippet) } ||
                            subMessage.references.any{ it.isImageGenerateReference() }
                    )
            )

    /**
     * A failure marker counts only on sub-messages that are image-generation ones, so failures of
     * other tools do not mark the block as failed.
     */
    private fun hasToolFailure(subMessage: ChatSubMessage): Boolean =
        isImageGenerationSubMessage(subMessage) &&
            (
                containsToolFailure(subMessage.content) ||
                    containsToolFailure(subMessage.metadata) ||
                    subMessage.searchResults.orEmpty().any { containsToolFailure(it.snippet) }
            )

    private fun containsToolFailure(content: String?): Boolean = content?.contains(toolCallFailurePattern) == true

    private fun containsImageGeneration(content: String?): Boolean = content?.contains(imageGenerationPattern) == true

    /**
     * Trims both values and drops a URL that canonicalHttpUrl rejects, but keeps the trimmed text
     * rather than the canonical form. The id prefers the file id, so " f1 " gives "file:f1", and
     * needing a resolved URL is only possible when a file id remains.
     */
    private fun createImageRef(
        fileId: String?,
        url: String?,
        requiresResolvedUrl: Boolean,
    ): ChatImageGenerationSource? {
        val normalizedFileId = fileId?.trim()?.takeIf(String::isNotBlank)
        val normalizedUrl = url?.trim()?.takeIf { canonicalHttpUrl(it) != null }
        if (normalizedFileId == null && normalizedUrl == null) return null

        return ChatImageGenerationSource(
            id = normalizedFileId?.let { "file:$it" } ?: "url:$normalizedUrl",
            url = normalizedUrl,
            fileId = normalizedFileId,
            requiresResolvedUrl = requiresResolvedUrl && normalizedFileId != null,
        )
    }

    /**
     * Returns null for missing, non-primitive, JSON null or blank values, and trims what it
     * returns.
     */
    private fun JsonObject.getStringField(name: String): String? =
        (this[name] as? JsonPrimitive)?.jsonPrimitive?.contentOrNull?.trim()?.takeIf(String::isNotBlank)

    /**
     * Null or blank text gives null, and so does text that is not valid JSON, such as plain prose.
     */
    private fun parseJson(content: String?): JsonElement? =
        content
            ?.takeIf(String::isNotBlank)
            ?.let { raw -> runCatching { json.parseToJsonElement(raw) }.getOrNull() }

    /**
     * Each candidate is normalised again and then matched against the kept entries by equal file
     * id or equal URL. Only the first match is merged, so two entries that a later candidate links
     * stay separate.
     */
    private fun mergeImageRefs(candidates: List<ChatImageGenerationSource>): MutableList<ChatImageGenerationSource> {
        val refs = mutableListOf<ChatImageGenerationSource>()
        candidates.forEach { candidate ->
            val ref =
                createImageRef(
                    fileId = candidate.fileId,
                    url = candidate.url,
                    requiresResolvedUrl = candidate.requiresResolvedUrl,
                ) ?: return@forEach
            var nextFileId = ref.fileId
            var nextUrl = ref.url
            val existingIndex =
                refs.indexOfFirst { existing ->
                    val sameFileId = nextFileId != null && existing.fileId == nextFileId
                    val sameUrl = nextUrl != null && existing.url == nextUrl
                    sameFileId || sameUrl
                }

            if (existingIndex >= 0) {
                val existing = refs[existingIndex]
                // Values already kept win. The new candidate only fills in a missing file id or
                // URL: an existing {url U} merged with {file F, url U} becomes {file F, url U}
                // with id "file:F", and needing a resolved URL is ORed.
                nextFileId = existing.fileId ?: nextFileId
                nextUrl = existing.url ?: nextUrl
                refs[existingIndex] =
                    createImageRef(
                        fileId = nextFileId,
                        url = nextUrl,
                        requiresResolvedUrl = existing.requiresResolvedUrl || ref.requiresResolvedUrl,
                    ) ?: existing
            } else {
                refs += ref
            }
        }
        return refs
    }
}
