/*
 * Bundles an optional room ID, identity and completion payload together.
 */
package com.bravador.ai.chat

internal data class ChatV3SubmitRequest(
    val roomId: String?,
    val identity: ChatV3SubmitIdentity,
    val inputPayload: ChatCompletionRequest
)
