/*
 * Fills a shared map from file id to image URL. Ids that are no longer requested are dropped, and
 * only missing or blank entries are resolved, one at a time.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

@Suppress("unused")
private suspend fun resolveReferenceImageUrls(
    imageFileIds: List<String>,
    resolvedImageUrls: MutableState<Map<String, String>>,
    onResolveImageUrl: suspend (String) -> String?,
) {
    val current = resolvedImageUrls.value
    val resolved = current.filterKeys { fileId -> fileId in imageFileIds }.toMutableMap()
    imageFileIds.forEach { fileId ->
        if (resolved.get(fileId).isNullOrBlank()) {
            onResolveImageUrl(fileId)?.takeIf(String::isNotBlank)?.let { url ->
                resolved[fileId] = url
                // The map is published after each success so URLs appear one by one. A failed or
                // blank lookup leaves that id out of the map.
                resolvedImageUrls.value = resolved.toMap()
            }
        }
    }
}
