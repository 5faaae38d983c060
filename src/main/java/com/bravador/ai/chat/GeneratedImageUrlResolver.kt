/*
 * Fills in missing generated-image URLs by file id. It builds updated copies of both state
 * collections and publishes them only after every source has been tried.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

internal suspend fun resolveGeneratedImageUrls(
    sourcesWithFileIds: List<Pair<ChatImageGenerationSource, String>>,
    resolvedFileUrls: MutableState<Map<String, String>>,
    attemptedResolutionFileIds: MutableState<Set<String>>,
    onResolveGeneratedImageUrl: suspend (String) -> String?
) {
    val nextMap = resolvedFileUrls.value.toMutableMap()
    val nextAttempted = attemptedResolutionFileIds.value.toMutableSet()

    sourcesWithFileIds.forEach { (_, fileId) ->
        if (nextMap[fileId].isNullOrBlank()) {
            onResolveGeneratedImageUrl(fileId)
                ?.takeIf { it.isNotBlank() }
                ?.let { resolvedUrl -> nextMap[fileId] = resolvedUrl }
            nextAttempted += fileId
        }
    }

    resolvedFileUrls.value = nextMap
    attemptedResolutionFileIds.value = nextAttempted
}
