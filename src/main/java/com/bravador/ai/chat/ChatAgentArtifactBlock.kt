/*
 * Holds an identifier together with the list of chat references attached to it.
 */
package com.bravador.ai.chat

data class ChatAgentArtifactBlock(
    val id: String,
    val references: List<ChatReference>,
)
