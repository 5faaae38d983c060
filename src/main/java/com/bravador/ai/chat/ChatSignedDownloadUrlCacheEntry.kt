/*
 * Pairs a signed download URL with the time, in milliseconds, when it expires.
 */
package com.bravador.ai.chat

data class ChatSignedDownloadUrlCacheEntry(
    public val url: String,
    public val expiresAtMillis: Long
)
