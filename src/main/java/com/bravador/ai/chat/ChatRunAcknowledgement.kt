/*
 * Holds a run id together with its effective room id as one immutable value.
 */
package com.bravador.ai.chat

internal data class ChatRunAcknowledgement(
    val effectiveRoomId: String,
    val runId: String,
)
