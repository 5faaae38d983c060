/*
 * Holds the client run id and client message id for one submit.
 */
package com.bravador.ai.chat

internal data class ChatV3SubmitIdentity(
    val clientRunId: String,
    val clientMessageId: String,
)
