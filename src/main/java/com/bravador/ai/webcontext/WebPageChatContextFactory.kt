/*
 * Turns a captured snapshot into the four chat-side values: a UI reference that carries the
 * snapshot id, a request reference that carries the page markdown, a current-webpage description,
 * and an entity keyed by a hash of the final URL. All four share the same site name and final URL.
 */
package com.bravador.ai.webcontext

import com.bravador.ai.chat.ChatCompletionCurrentWebpage
import com.bravador.ai.chat.ChatCompletionEntity
import com.bravador.ai.chat.ChatCompletionEntityExtras
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.ChatReferenceMetadata
import com.bravador.ai.chat.ChatReferencePayload
import java.math.BigInteger
import java.net.URI
import java.security.MessageDigest

object WebPageChatContextFactory {
    fun create(snapshot: WebPageContextSnapshot): WebPageChatContextPayload {
        val siteName = snapshot.resolveSiteName()
        // The UI reference holds only the snapshot id as content; the page text goes into
        // requestReference alone.
        val uiReference = ChatReference(
            type = "current-webpage",
            title = siteName,
            path = snapshot.finalUrl,
            content = snapshot.id,
            sourceUrl = snapshot.finalUrl,
            faviconUrl = snapshot.faviconUrl
        )
        val requestReference = ChatReferencePayload(
            type = "current-webpage",
            title = siteName,
            content = snapshot.contentMarkdown,
            metadata = ChatReferenceMetadata(
                fileId = snapshot.finalUrl,
                path = snapshot.finalUrl,
                sourceUrl = snapshot.finalUrl
            )
        )
        val currentWebpage = ChatCompletionCurrentWebpage(
            title = siteName,
            url = snapshot.finalUrl,
            favicon = snapshot.faviconUrl
        )
        return WebPageChatContextPayload(
            uiReference = uiReference,
            requestReference = requestReference,
            currentWebpage = currentWebpage,
            entity = ChatCompletionEntity(
                key = createBrowserStyleEntityId(snapshot.finalUrl),
                extras = ChatCompletionEntityExtras(
                    url = snapshot.finalUrl
                )
            )
        )
    }

    private fun WebPageContextSnapshot.resolveSiteName(): String {
        title?.trim()
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }
        return runCatching {
            URI(finalUrl).host
                ?.removePrefix("www.")
                ?.takeIf { it.isNotBlank() }
        }.getOrNull() ?: finalUrl
    }

    /**
     * MD5 of the URL as 32 lowercase hex digits; BigInteger drops leading zero digits and padStart
     * puts them back, so the same URL always gives the same key.
     */
    private fun createBrowserStyleEntityId(url: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        return BigInteger(1, digest).toString(16).padStart(32, '0')
    }
}
