/*
 * Carries the keyword for a video search.
 */
package com.bravador.ai.chat

data class VideoSearchIntent(
    val keyword: String,
)
