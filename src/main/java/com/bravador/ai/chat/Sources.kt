/*
 * Wraps a list of results of any type as a chat event.
 */
package com.bravador.ai.chat

data class Sources(
    val results: List<Any?>
) : ChatEventMarker
