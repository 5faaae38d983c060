/*
 * Decides whether a tapped link in a chat message opens in the browser or downloads a generated
 * image, and builds the attachment reference for a download. resolveLinkAction returns a download
 * only when the message has image generation and the normalized destination is among the
 * download-labelled markdown links collected from the message. buildGeneratedImageAttachment
 * reuses that decision, then picks a parsed image to take its fileId from. URLs are compared only
 * after the same normalization: trimming, turning ampersand entities into "&", then
 * canonicalHttpUrl.
 */
package com.bravador.ai.chat

import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale

internal object ChatLinkActions {
    private val markdownLinkPattern = Regex("""(?<!!)\[([^\]]+)]\(\s*(<[^>]+>|[^\s)]+)(?:\s+["'][^"']*["'])?\s*\)""")
    /**
     * Matches &amp;, &#38; and &#x26; with any leading zeros, in any case, so escaped query
     * separators compare equal to raw "&".
     */
    private val ampersandEntityPattern = Regex("""&(?:amp|#0*38|#x0*26);""", RegexOption.IGNORE_CASE)

    fun resolveLinkAction(
        destination: String,
        message: ChatMessage
    ): ChatMessageLinkAction {
        // Without image generation no link counts as a download, so the link scan is skipped.
        if (!ChatImageExtractor.hasImageGeneration(message)) return ChatMessageLinkAction.OpenWeb
        // A destination that normalizes to null opens as a web link.
        val normalizedDestination = normalizeLinkUrl(destination) ?: return ChatMessageLinkAction.OpenWeb
        return if (normalizedDestination in collectDownloadUrls(message)) {
            ChatMessageLinkAction.DownloadGeneratedImage
        } else {
            ChatMessageLinkAction.OpenWeb
        }
    }

    fun buildGeneratedImageAttachment(
        destination: String,
        message: ChatMessage
    ): ChatReference? {
        if (resolveLinkAction(destination, message) != ChatMessageLinkAction.DownloadGeneratedImage) return null
        val normalizedDestination = normalizeLinkUrl(destination) ?: return null
        val parsedCard = ChatImageExtractor.buildChatItem(message, subMessage = null)
        // Fallback chain: an image whose normalized url equals the destination, then the image at
        // the link's index among the download links (the second download link gives images[1]),
        // then the first image. The result is null only when there are no images, which leaves
        // fileId null.
        val matchingImage = parsedCard.images.firstOrNull { it.url?.let(::normalizeLinkUrl) == normalizedDestination }
            ?: collectDownloadUrls(message).indexOf(normalizedDestination)
                .takeIf { it >= 0 }
                ?.let(parsedCard.images::getOrNull)
            ?: parsedCard.images.firstOrNull()
        // File name is the last path segment, URL-decoded when possible.
        val rawFileName = runCatching { URI(normalizedDestination).rawPath }.getOrNull()
            ?.substringAfterLast('/')
            .orEmpty()
        // If decoding fails the raw segment is kept. An unparsable URI or a path ending in "/"
        // gives an empty name, so the default title is used.
        val fileName = runCatching { URLDecoder.decode(rawFileName, StandardCharsets.UTF_8.name()) }
            .getOrDefault(rawFileName)
            .trim()
        return ChatReference(
            title = fileName.ifBlank { "创建图片.png" },
            type = ChatAttachmentKind.Image.referenceType,
            sourceUrl = normalizedDestination,
            fileId = matchingImage?.fileId,
            source = "image_generate"
        )
    }

    // Markdown links whose label mentions downloading, without duplicates, in order of appearance.
    private fun collectDownloadUrls(message: ChatMessage): List<String> {
        if (!ChatImageExtractor.hasImageGeneration(message)) {
            return emptyList()
        }
        // Candidates are the main content followed by Text sub-messages only, so links in the
        // content come first.
        val candidates = buildList {
            add(message.content)
            message.subMessages
                .asSequence()
                .filter { it.type == ChatSubMessageType.Text }
                .forEach { add(it.content) }
        }
        return candidates
            .asSequence()
            .flatMap { candidate ->
                markdownLinkPattern.findAll(candidate).mapNotNull { match ->
                    val label = match.groupValues[1].trim().lowercase(Locale.ROOT)
                    // The label is lowercased with Locale.ROOT, so "DOWNLOAD" also matches.
                    if ("下载" !in label && "download" !in label) return@mapNotNull null
                    // Angle brackets are stripped before normalizing, and links that fail
                    // normalization are dropped by mapNotNull.
                    normalizeLinkUrl(match.groupValues[2].removePrefix("<").removeSuffix(">"))
                }
            }
            .distinct()
            .toList()
    }

    private fun normalizeLinkUrl(rawUrl: String): String? {
        val normalized = rawUrl
            .trim()
            .replace(ampersandEntityPattern, "&")
        return normalized.canonicalHttpUrl()
    }
}
