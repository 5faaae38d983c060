package com.bravador.ai.chat

import java.net.URI

class Url(val url: String) : ChatTextSource {

    val cacheKey: String = "url:$url"

    // Host without "www.", or a generic label when the URL has no host or cannot be parsed.
    val displayName: String = runCatching { URI(url).host?.removePrefix("www.") ?: "网页" }
        .getOrElse { "网页" }

    override fun getTitle(): String = displayName

    override fun getSubtitle(): String = cacheKey

    /**
     * Only url is compared. cacheKey and displayName are derived from it, so they always agree for
     * equal instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Url) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int = url.hashCode()

    override fun toString(): String = "Url(url=$url)"
}
