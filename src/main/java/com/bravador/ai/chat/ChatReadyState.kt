/*
 * Carries session, message and group ids plus model names as a ChatEventSink.
 */
package com.bravador.ai.chat

data class Ready(
    val chatSessionId: String?,
    val requestMessageId: String?,
    val messageId: String?,
    val parallelGroupId: String?,
    val models: List<String>
) : ChatEventSink
