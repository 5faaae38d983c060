/*
 * Optional references attached to a file as its source, all nullable, absent by default and mapped
 * from snake_case keys.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BravadorSpaceSource(
    @SerialName("chat_session_id") val chatSessionId: String? = null,
    @SerialName("summary_message_id") val summaryMessageId: String? = null,
    @SerialName("task_id") val taskId: String? = null
)
