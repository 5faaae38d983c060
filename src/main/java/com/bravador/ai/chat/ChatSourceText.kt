package com.bravador.ai.chat

import java.net.URI
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** The URL as given when it is an absolute http(s) URL with a host; null otherwise. */
fun canonicalHttpUrl(url: String): String? =
    runCatching {
        val uri = URI(url.trim())
        val scheme = uri.scheme?.lowercase()
        val host = uri.host
        if ((scheme == "http" || scheme == "https") && host != null && !host.isBlank()) uri.toString() else null
    }.getOrNull()

@JvmName("canonicalHttpUrlOf")
fun String.canonicalHttpUrl(): String? = canonicalHttpUrl(this)

/** A reference's title as shown; null when it says nothing beyond the URL (blank, a number, the host or a URL). */
fun chatSanitizedReferenceTitle(title: String, url: String): String? {
    val trimmed = title.trim()
    val host = runCatching { URI(url).host }.getOrNull().orEmpty().removePrefix("")
    val bare = trimmed.removePrefix("")
    return if (trimmed.isBlank() ||
        trimmed.toIntOrNull() != null ||
        listOf("", "", "").contains(trimmed) ||
        trimmed.startsWith("http://", true) ||
        trimmed.startsWith("https://", true) ||
        bare.trimEnd('/').equals(host, ignoreCase = true) ||
        bare.startsWith("$host/", true)
    ) null else trimmed
}

/** A page's title: its title meta tags first, then <title>, the first one that says something. */
fun extractPageTitle(body: String, pageUrl: String): String? {
    val options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
    val candidates = Regex("<meta\\b[^>]*>", options).findAll(body).mapNotNull { match ->
        if (!Regex("\\b(?:property|name)\\s*=\\s*[\"'][^\"']*title[\"']", options).containsMatchIn(match.value)) {
            null
        } else {
            Regex("\\bcontent\\s*=\\s*([\"'])(.*?)\\1", options).find(match.value)?.groupValues?.get(2)
        }
    }
    val titles = Regex("<title\\b[^>]*>(.*?)</title\\s*>", options).findAll(body).map { it.groupValues[1] }
    return (candidates + titles).map { it.trim() }.firstNotNullOfOrNull { candidate ->
        chatSanitizedReferenceTitle(candidate, pageUrl)
    }
}

/** The page-title fetch of [ChatSourceTitleResolver]: resumes with the page's title, or null. */
class ChatSourceTitleCallback(
    private val continuation: CancellableContinuation<String?>,
    private val sourceUrl: String,
) : Callback {
    override fun onFailure(call: Call, e: java.io.IOException) {
        if (continuation.isActive) continuation.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        val title = response.use {
            if (!it.isSuccessful) null
            else runCatching { it.body.source().let { s -> s.request(MAX_BYTES); s.readUtf8(minOf(s.buffer.size, MAX_BYTES)) } }
                .getOrNull()?.let { body -> extractPageTitle(body, sourceUrl) }
        }
        if (continuation.isActive) continuation.resume(title)
    }

    private companion object {
        const val MAX_BYTES = 256L * 1024
    }
}
