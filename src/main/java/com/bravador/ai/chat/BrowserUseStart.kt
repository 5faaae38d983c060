/*
 * Carries a browser-use start event's optional fields and raw content as a ChatEventSink.
 */
package com.bravador.ai.chat

data class BrowserUseStart(
    val taskId: String?,
    val requestMessageId: String?,
    val assistantMessageId: String?,
    val refineQuery: String?,
    val refineAuditPass: Boolean?,
    val needsAgent: Boolean?,
    val rawContent: String,
) : ChatEventSink
