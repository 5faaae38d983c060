/*
 * Pairs a user id with the access token that goes with it.
 */
package com.bravador.ai.chat

data class ChatHistoryAccountContext(
    val userId: String,
    val accessToken: String,
)
