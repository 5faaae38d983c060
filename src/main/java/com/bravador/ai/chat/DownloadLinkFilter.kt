/*
 * Decides for each link whether to return a favicon URL from buildFaviconUrl or null. It rejects
 * links whose label mentions downloading, hosts outside an optional allow-list, and new hosts once
 * eight distinct hosts have been accepted.
 */
package com.bravador.ai.chat

import java.util.Locale

class DownloadLinkFilter(
    private val allowedHosts: Set<String>? = null
) {
    /**
     * Grows across calls and is never cleared in this class, so one instance caps distinct hosts
     * for its whole lifetime.
     */
    private val seenHosts = mutableSetOf<String>()

    fun resolveFilename(destination: String, label: String): String? {
        val normalizedLabel = label.trim().lowercase(Locale.ROOT)
        // The label is trimmed and lowercased first, so " Download PDF" also gives null.
        if (normalizedLabel.contains("下载") || normalizedLabel.contains("download")) return null

        val host = extractHost(destination) ?: return null
        if (allowedHosts != null && !allowedHosts.contains(host)) return null
        // Hosts already seen always pass; new ones only while fewer than 8 are tracked.
        if (host !in seenHosts && seenHosts.size >= 8) return null

        seenHosts += host
        return buildFaviconUrl(destination)
    }
}
