/*
 * Run acknowledgement whose fields are all optional and default to null.
 */
package com.bravador.ai.chat

import kotlinx.serialization.Serializable

@Serializable
data class ChatV3RunAck(
    val runId: String? = null,
    val roomId: String? = null,
    val status: String? = null,
)
