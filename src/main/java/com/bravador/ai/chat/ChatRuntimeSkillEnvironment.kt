/*
 * Holds a cache key plus the preferred and excluded image-generation ids.
 */
package com.bravador.ai.chat

data class ChatRuntimeSkillEnvironment(
    val cacheKey: String,
    val imageGenerationPreferredIds: List<String>,
    val imageGenerationExcludedIds: List<String>,
)
