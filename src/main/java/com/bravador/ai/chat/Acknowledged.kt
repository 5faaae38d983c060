/*
 * Pairs a room id with the run that is active in it, as one ChatSealedMarker value.
 */
package com.bravador.ai.chat

internal data class Acknowledged(
    val roomId: String,
    val run: ChatV3ActiveRun
) : ChatSealedMarker
